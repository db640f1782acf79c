/*
 * A full-screen, semi-transparent popup offering three share targets: WeChat Moments, WeChat and
 * QQ. The clicked text view fixes the platform. For type "video" the title, text, link and logo
 * come from the ShareModelInfo passed in; for any other type they come from app-wide values read
 * through AppUtil. Either way a ShareAction is built and sent with one shared listener that shows
 * a toast on success, failure or cancel. The constructor also stores a progress dialog in the
 * share library's static Config and adds a touch handler that closes the popup on a scroll or on a
 * release above the menu panel.
 */
package com.weltevik.wtv.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.ShareModelInfo;
import com.weltevik.wtv.utils.AppUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private View mMenuView;
    private TextView wechatMomentsTextView;
    private TextView wechatTextView;
    private TextView qqTextView;
    private Context context;
    private String type;
    private ShareModelInfo shareInfo;
    private Activity activity;

    public SharePopupWindow(Context context, String type, ShareModelInfo shareInfo) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
        this.shareInfo = shareInfo;
        this.context = context;
        // The context is cast to Activity because ShareAction is built from an Activity; any other
        // Context type throws ClassCastException here.
        activity = (Activity) context;

        mMenuView = inflater.inflate(R.layout.layout_popup_window_share, null);

        wechatMomentsTextView = (TextView) mMenuView.findViewById(R.id.wechatMomentsTextView);
        wechatTextView = (TextView) mMenuView.findViewById(R.id.wechatTextView);
        qqTextView = (TextView) mMenuView.findViewById(R.id.qqTextView);

        wechatMomentsTextView.setOnClickListener(this);
        wechatTextView.setOnClickListener(this);
        qqTextView.setOnClickListener(this);

        // Config.dialog is a static field, so this progress dialog is shared across the share
        // library, and each newly constructed popup replaces the one stored before it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("分享中…");
        Config.dialog = dialog;

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体不获取焦点
        this.setFocusable(false);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.argb(80, 80, 80, 80));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听，滚动或在选择框外面抬起时销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The top of the popup panel, in mMenuView's coordinates, marks where the dimmed
                // area ends; the event's y is measured in the same view's coordinates.
                int height = mMenuView.findViewById(R.id.popup).getTop();
                float y = event.getY();
                // A scroll action closes the popup wherever it happens, while a release closes it
                // only above the panel. For example, with the panel top at 800 px, a release at y
                // 300 dismisses the popup and a release at y 900 does not.
                if (event.getAction() == MotionEvent.ACTION_SCROLL) {
                    dismiss();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including touches on the
                // panel itself.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechatMomentsTextView:
                // The type chooses only where the content comes from; in all three branches the
                // popup is dismissed right after the share is started.
                if ("video".equals(type)) {
                    showPlanShare(SHARE_MEDIA.WEIXIN_CIRCLE, shareInfo);
                } else {
                    showShareApp(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                dismiss();
                break;
            case R.id.wechatTextView:
                if ("video".equals(type)) {
                    showPlanShare(SHARE_MEDIA.WEIXIN, shareInfo);
                } else {
                    showShareApp(SHARE_MEDIA.WEIXIN);
                }
                dismiss();
                break;
            case R.id.qqTextView:
                if ("video".equals(type)) {
                    showPlanShare(SHARE_MEDIA.QQ, shareInfo);
                } else {
                    showShareApp(SHARE_MEDIA.QQ);
                }
                dismiss();
                break;
        }
    }

    /**
     * Builds the share from the given ShareModelInfo: its logo URL becomes the image, and its
     * title, content and share URL fill the other fields.
     */
    private void showPlanShare(SHARE_MEDIA platform, ShareModelInfo shareInfo) {
        UMImage image = new UMImage(context, shareInfo.getLogoUrl());

        new ShareAction(activity)
                .setPlatform(platform)
                .setCallback(umShareListener)
                .withTitle(shareInfo.getTitle())
                .withText(shareInfo.getContent())
                .withTargetUrl(shareInfo.getShareUrl())
                .withMedia(image)
                .share();
    }

    private void showShareApp(SHARE_MEDIA platform) {
        // Each value is read with an empty-string default, so a missing key still produces a share
        // call, just with that field empty.
        String sharePicUrl = AppUtil.getString("app_share_icon", "");
        String shareText = AppUtil.getString("app_share_info", "");
        String shareTitle = AppUtil.getString("app_share_title", "");
        String shareUrl = AppUtil.getString("app_share_page", "");

        UMImage image = new UMImage(context, sharePicUrl);

        new ShareAction(activity)
                .setPlatform(platform)
                .setCallback(umShareListener)
                .withTitle(shareTitle)
                .withText(shareText)
                .withTargetUrl(shareUrl)
                .withMedia(image)
                .share();
    }

    /**
     * Initialized as a field, so it exists before the constructor body runs, and both share
     * methods pass this same instance.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppUtil.showToastInfo(context, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppUtil.showToastInfo(context, "分享失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppUtil.showToastInfo(context, "分享取消");
        }
    };


}
