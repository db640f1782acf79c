/*
 * Displays one product passed in as a serializable ShopInfo. It fills two image sliders, the name,
 * the description and the price. A spec row opens a ShopPopupWindow, and either the pay button or
 * the popup's action goes to login or to the order confirmation screen. The activity is registered
 * with EventBus from initAllMembersView until onDestroy and finishes itself on a BACK event.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.request.model.ShopInfo;
import com.weltevik.wtv.ui.adapter.SlideViewShopAdapter;
import com.weltevik.wtv.ui.adapter.SlideViewShopLAdapter;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.ui.view.ShopPopupWindow;
import com.weltevik.wtv.ui.view.SlideShopView;
import com.weltevik.wtv.ui.view.SlideView;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;
import com.weltevik.wtv.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopDetailActivity extends BaseFragmentActivity {
    @Bind(R.id.root)
    View root;
    @Bind(R.id.title)
    GlobalTitleBarView title;
    @Bind(R.id.slidL)
    SlideShopView slideL;
    private SlideViewShopLAdapter slideLAdapter;
    @Bind(R.id.slidM)
    SlideView slideM;
    private SlideViewShopAdapter slideMAdapter;
    @Bind(R.id.nameTextView)
    TextView nameTextView;
    @Bind(R.id.priceTextView)
    TextView priceTextView;
    @Bind(R.id.shopInfoTV)
    TextView shopInfoTV;

    @Override
    public int getContentViewId() {
        return R.layout.activity_shop_detail;
    }

    @Bind(R.id.payShopBtn)
    TextView payShopBtn;

    @Bind(R.id.spLL)
    LinearLayout spLL;
    private ShopInfo shopInfo;
    private ShopPopupWindow popupWindow;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(title, context, 0);
        // Precondition: the caller must put a ShopInfo under the "ShopInfo" key, because its
        // getters are called directly below.
        shopInfo = (ShopInfo) getIntent().getSerializableExtra("ShopInfo");
        // popClick is a field initializer, so it is already set during construction, before this
        // method runs.
        popupWindow = new ShopPopupWindow(this, shopInfo, popClick);
        Log.e("tag", "shopinfo==========" + shopInfo);
        // Both adapters receive the same image list and the slideL view; slideM and slideL then
        // each take their own adapter.
        slideMAdapter = new SlideViewShopAdapter(this, shopInfo.getProductImageList(), slideL);
        slideLAdapter = new SlideViewShopLAdapter(this, shopInfo.getProductImageList(), slideL);

        slideM.setSlideViewAdapter(shopInfo.getProductImageList(), slideMAdapter);
        slideL.setSlideViewAdapter(shopInfo.getProductImageList(), slideLAdapter);

        nameTextView.setText(shopInfo.getProductName());
        // The two leading tabs indent the description before it is passed to StringUtil.toDBC.
        shopInfoTV.setText(StringUtil.toDBC("\t\t" + shopInfo.getProductDetail()));
        // The price is inserted into the text_money format string.
        priceTextView.setText(getString(R.string.text_money, shopInfo.getProductPrice()));
        spLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            }
        });
        payShopBtn.setOnClickListener(popClick);

    }
    /**
     * Shared by payShopBtn and the popup. A user who is not logged in is sent to login. Otherwise
     * the popup is dismissed and OrderDetailActivity opens in confirm mode with the popup's order
     * info.
     */
    View.OnClickListener popClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AppUtil.isLogin()) {
                AppUtil.goToLogin(context);
            } else {
                popupWindow.dismiss();
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("PARAMETER_TYPE", OrderDetailActivity.TYPE_CONFIRM);
                intent.putExtra("PARAMETER_ORDER", popupWindow.getOrderInfo());
                startActivity(intent);
            }
        }
    };

    /**
     * Back closes layers in order: first the visible slideL viewer, then the popup, and only then
     * the activity itself.
     */
    @Override
    public void onBackPressed() {
        if (slideL.getVisibility() == View.VISIBLE) {
            slideL.setVisibility(View.GONE);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Delivered on the main thread. Only events whose code is EventMsg.BACK finish the activity;
     * all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(EventMsg msg) {
        if (msg.code == EventMsg.BACK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initAllMembersView, so a destroyed activity stops
        // receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
