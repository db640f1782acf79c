/*
 * Screen where the user types feedback, attaches images and submits them. Tapping the add button
 * opens a popup that reports its camera and album taps back to onClick. An album pick adds its
 * path at once. A camera photo is first sent to the crop screen, and the cropped bitmap is saved
 * and added when the crop result arrives. Every change to imagePathList is followed by
 * addImageView, which rebuilds the thumbnail row from the list. Submitting checks the text, then
 * uploads token, content and each image as one multipart form behind a progress dialog.
 */
package com.weltevik.wtv.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.ui.view.HeadImagePopupWindow;
import com.weltevik.wtv.utils.AppUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell album pick, camera capture and crop apart.
     * They must stay distinct.
     */
    private final int RESULTPICTURE = 1;
    private final int RESULTCAMERA = 2;
    private final int RESULTCLIP = 3;
    /**
     * Name stem of the last camera photo. It is set when the camera is launched and read again in
     * onActivityResult to rebuild the same file path.
     */
    private String timeString = "";
    /**
     * Path of the most recently added image. Each new pick overwrites it, while imagePathList
     * keeps all of them.
     */
    private String filePath = "";
    /**
     * Written only by isCanSubmit and read by submitFeedback, so a submit must follow a passing
     * check.
     */
    private String content = "";
    /**
     * Image paths in pick order. This order sets both the thumbnail order and the file1, file2
     * part names in the upload.
     */
    private List<String> imagePathList = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    @Bind(R.id.title_bar)
    GlobalTitleBarView titleBar;

    @Bind(R.id.feedbackEdit)
    EditText feedbackEdit;

    @Bind(R.id.lineView)
    View lineView;

    @Bind(R.id.upImageText)
    TextView upImageText;

    @Bind(R.id.upImage)
    ImageView upImage;

    @Bind(R.id.upImageLayout)
    LinearLayout upImageLayout;

    @Bind(R.id.submitTextView)
    TextView submitTextView;

    private HeadImagePopupWindow popupWindow;

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Shows the title bar's right text, whose view id rightTextView opens the feedback history
        // in onClick.
        titleBar.showRightText(getString(R.string.text_feedback_history)); // 反馈历史
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        // The popup receives this activity as its click listener. That is how the
        // camera_head_image and camera_person_card cases in onClick are reached.
        popupWindow = new HeadImagePopupWindow(context, this);
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(getString(R.string.text_submit_loading)); // 提交中，请稍等...
        // Tapping outside does not close the dialog. It is dismissed in the upload callbacks.
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    @OnClick({R.id.upImage, R.id.submitTextView, R.id.rightTextView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upImage: {
                //选择照片
                if (popupWindow != null) {
                    // Shown at the bottom of the window, centred horizontally. titleBar only
                    // supplies the window to attach to.
                    popupWindow.showAtLocation(titleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            }

            case R.id.submitTextView: {
                // Nothing is sent when the check fails, and the check itself shows the toast.
                if (isCanSubmit()) {
                    submitFeedback();
                }
                break;
            }

            case R.id.rightTextView: { // 反馈历史
                startActivity(new Intent(context, FeedbackListActivity.class));
                break;
            }

            case R.id.camera_head_image: {//拍照
                Date date = new Date(System.currentTimeMillis());
                // The quoted IMG is literal, so a name is IMG_ followed by 14 digits running from
                // year to second.
                SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
                timeString = dateFormat.format(date);
                AppUtil.createSDCardDir();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the photo to this file URI, which is why the RESULTCAMERA case
                // rebuilds the same path from timeString.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                        new File(Environment
                                .getExternalStorageDirectory() + "/DCIM/Camera", timeString + ".jpg")));
                startActivityForResult(intent, RESULTCAMERA);
                break;
            }

            case R.id.camera_person_card: {//从相册选择照片
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                // Restricts the album picker to image MIME types.
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pickIntent, RESULTPICTURE);
                break;
            }
        }
    }

    @OnTextChanged(value = {R.id.feedbackEdit}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onEditChange(Editable s) {
        // The submit button's selected state follows whether the field holds any text; clearing
        // the last character deselects it. This only changes the look, and submitting is still
        // checked in isCanSubmit.
        if (!TextUtils.isEmpty(s)) {
            submitTextView.setSelected(true);
        } else {
            submitTextView.setSelected(false);
        }
    }

    /**
     * Returns false and shows a toast when the field is empty. Otherwise it copies the text into
     * content as a side effect. TextUtils.isEmpty checks only for zero length, so text made of
     * spaces passes.
     */
    private boolean isCanSubmit() {
        boolean isCanSubmit = true;
        if (TextUtils.isEmpty(feedbackEdit.getText())) {
            AppUtil.showToastInfo(context, getString(R.string.text_please_input_feedback)); // 请输入意见或建议
            isCanSubmit = false;
        } else {
            content = feedbackEdit.getText().toString();
        }
        return isCanSubmit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContentResolver resolver = getContentResolver();
        switch (requestCode) {
            case RESULTPICTURE: {
                // A pick that returns no data adds nothing, but the popup is still dismissed
                // below.
                if (null != data && data.getData() != null) {
                    Uri originalUri = data.getData();
                    try {
                        String stringUrl = originalUri.toString();

                        // 部分机型返回的是 file:/// 开头的路径
                        if (stringUrl.contains("file:///")) {
                            // A file URI already carries a usable path. Other URIs are resolved to
                            // a path through AppUtil.getFilePath.
                            stringUrl = originalUri.getPath();
                            filePath = stringUrl;
                        } else {
                            filePath = AppUtil.getFilePath(originalUri, resolver, FeedbackActivity.this);
                        }

                        // If resolving throws, the exception is caught before this line, so no
                        // path is added.
                        imagePathList.add(filePath);
                        addImageView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            }

            case RESULTCAMERA: {
                // Built from the same directory, timeString and .jpg suffix as the capture intent,
                // so it names the file the camera was told to write.
                File temp = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + timeString + ".jpg");
                // The photo goes through the crop screen. The cropped bitmap, not this file, is
                // added in RESULTCLIP. A cancelled camera leaves no photo to crop.
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(temp));
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            }

            case RESULTCLIP: {//裁剪数据
                // The crop screen returns the bitmap inside the Intent because startPhotoZoom sets
                // return-data. saveBitmap writes the bitmap out and yields the path that joins the
                // list.
                if (data != null && AppUtil.getCroppedBitmap(data) != null) {
                    filePath = AppUtil.saveBitmap(AppUtil.getCroppedBitmap(data));
                    imagePathList.add(filePath);
                    addImageView();
                }
                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the crop action for a square selection (aspect 1 to 1) scaled to 350 by 350 pixels and
     * returned inline. The RESULTCLIP case then reads it from the result Intent rather than from a
     * file.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 350);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULTCLIP);
    }

    /**
     * Rebuilds the row on each call. Every path gets an inflated thumbnail with its own clear
     * button, followed by the shared upImage add button. An empty list leaves only the add button.
     * The same upImage view is moved each time, not recreated.
     */
    private void addImageView() {
        if (imagePathList != null && imagePathList.size() > 0) {

            // Clearing also detaches upImage, so adding it again later does not fail for already
            // having a parent.
            upImageLayout.removeAllViews();
            for (int i = 0; i < imagePathList.size(); i++) {
                final View view = LayoutInflater.from(context).inflate(R.layout.layout_add_image, null);
                // Looks up upImage inside the inflated item, not the activity's bound upImage
                // field.
                ImageView imageView = (ImageView) view.findViewById(R.id.upImage);
                ImageView clear = (ImageView) view.findViewById(R.id.imageClear);
                final String path = imagePathList.get(i);
                clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by value, so if one path was added twice, a click drops only the
                        // first match before the row rebuilds.
                        imagePathList.remove(path);
                        addImageView();
                    }
                });

                // The add-image graphic is shown as a placeholder until the picked file loads.
                Glide.with(this).load(path).placeholder(R.mipmap.image_add).into(imageView);

                if (i == 0) {
                    // The first thumbnail gets 30 pixels of left padding and the rest get 40, in
                    // raw pixels.
                    view.setPadding(30, 0, 0, 0);
                } else {
                    view.setPadding(40, 0, 0, 0);
                }

                upImageLayout.addView(view);
            }

            // The add button follows the thumbnails until three are picked.
            if (imagePathList != null && imagePathList.size() < 3) {
                upImageLayout.addView(upImage);
            }

        } else {
            upImageLayout.removeAllViews();
            upImageLayout.addView(upImage);
        }
    }

    /**
     * Builds one multipart form with token and content, plus one part per image named by its
     * 1-based position. For example, two images give file1 and file2, each carrying its file name;
     * with no images, only token and content are sent. The built body is split back into parts
     * because ApiUtil.feedBack takes a list of parts.
     */
    private void submitFeedback() {
        mProgressDialog.show();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", AppUtil.getString("userToken", ""))
                .addFormDataPart("content", content);

        int i = 1;
        for (String path : imagePathList) {
            File file = new File(path);
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file" + i, file.getName(), imageBody);
            i++;
        }

        List<MultipartBody.Part> parts = builder.build().parts();

        // On success, the server's message is toasted and the screen closes. On failure, only the
        // dialog closes and the typed text and images remain.
        ApiUtil.feedBack(context, parts).enqueue(new CommonCallBack<Result<String>>(context) {
            @Override
            public void commonResponseOK(Response<Result<String>> response) {
                AppUtil.showToastInfo(FeedbackActivity.this.context, response.body().getMsg());
                mProgressDialog.dismiss();
                finish(); // 关闭界面
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                AppUtil.showToastInfo(FeedbackActivity.this.context, getString(R.string.text_error_feedback_fail)); // 提交反馈失败
                mProgressDialog.dismiss();
            }
        });
    }

}
