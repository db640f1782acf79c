/*
 * Lets the user edit their nickname, remark and head image, and sends the changes to the server.
 * Startup fills the views from stored values, and a click on the head image opens a popup whose
 * camera and gallery ids this same onClick handles. A gallery pick is shown and uploaded as is. A
 * camera photo first goes to the system crop activity, and the cropped result is saved and then
 * uploaded. Both paths hand the image to upLoad through the filePath field. The save text checks
 * the two text fields and posts them, and it closes the screen when the server answers with code
 * 1.
 */
package com.weltevik.wtv.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.ui.view.CircularImage;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.ui.view.HeadImagePopupWindow;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;
import com.weltevik.wtv.utils.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 *
 * App个人信息界面，该页面中可更改用户昵称、头像、备注
 *
 */
public class PersonActivity extends BaseFragmentActivity implements View.OnClickListener{
    @Bind(R.id.title_bar)
    GlobalTitleBarView titleBar;
    @Bind(R.id.user_head_image)
    CircularImage userHeadImage;
    @Bind(R.id.nick_name_tip)
    TextView nickNameTip;
    @Bind(R.id.nick_name_edit)
    EditText nickNameEdit;
    @Bind(R.id.nick_name_layout)
    RelativeLayout nickNameLayout;
    @Bind(R.id.text_remark_tip)
    TextView textRemarkTip;
    @Bind(R.id.remark_edit)
    EditText remarkEdit;
    @Bind(R.id.remark_layout)
    RelativeLayout remarkLayout;

    private HeadImagePopupWindow popupWindow;//头像选择的PopupWindow

    private final int RESULTPICTURE = 1;//相册返回标志
    private final int RESULTCAMERA = 2;//相机返回
    private final int RESULTCLIP = 3;//裁剪返回
    private final int SHOWHEADIMAGE = 4;//点击头像显示图片
    /**
     * Set when the camera is launched and read again in onActivityResult to rebuild the photo's
     * file name, so the two paths match only while this field keeps that value.
     */
    private String timeString = "";//当前时间

    //所选或裁剪后头像图片的保存位置
    private String filePath = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_person;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        //加载用户头像
        Glide.with(this)
                .load(AppUtil.getString("userAvatar", ""))
                .placeholder(R.mipmap.image_user_head_default)
                .into(userHeadImage);
        //加载用户昵称
        String nickName = AppUtil.getString("nickName", "");
        // An empty stored value leaves the field untouched, so it keeps whatever the layout gave
        // it.
        if (!TextUtils.isEmpty(nickName)) {
            nickNameEdit.setText(nickName);
        }
        //加载用户备注
        String remark = AppUtil.getString("userRemark", "");
        if (!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
        }
        // The popup is built with this activity as its second argument; the camera_head_image and
        // camera_person_card branches of onClick are not wired by the binder.
        popupWindow = new HeadImagePopupWindow(context, this);

        // This is the shared static flag that SettingActivity also sets after a successful profile
        // fetch and on logout.
        ConstantKey.IS_NEED_GET_MY_INFO = true;
        titleBar.showRightText("保存");
    }



    @OnClick({R.id.user_head_image, R.id.rightTextView})
    @Override
    public void onClick(View v) {
        // One handler serves the bound head image, the save text and the two popup choices, and it
        // dispatches on the clicked view's id; any other id falls through the switch and does
        // nothing.
        switch (v.getId()) {
            case R.id.user_head_image:
                if (popupWindow != null) {
                    // The popup appears at the bottom centre of the window that holds titleBar,
                    // with no offset.
                    popupWindow.showAtLocation(titleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.rightTextView:
                //保存个人信息
                updateUserInfo();
                break;
            case R.id.camera_head_image://拍摄头像
                // 获取系统时间
                Date date = new Date(System.currentTimeMillis());
                // The quoted IMG is literal text, followed by year, month, day, hour, minute and
                // second as 14 digits. Names therefore differ only by the second, and two shots in
                // the same second get the same name.
                SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
                timeString = dateFormat.format(date);
                AppUtil.createSDCardDir();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full photo to this file instead of
                // returning it in the result intent, which is why the camera branch of
                // onActivityResult reads the file rather than data.
                Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera",
                        timeString + ".jpg"));
                // 指定照片保存路径（SD卡），我们以时间作为图片名
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, RESULTCAMERA);
                break;
            case R.id.camera_person_card://从图库中选择照片

                // 激活系统图库，选择一张图片
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                // 开启一个带有返回值的Activity，请求码为RESULTPICTURE
                pickIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,//SD_card_url
                        "image/*");
                // The gallery returns the picked image's URI in the result intent's data.
                startActivityForResult(pickIntent, RESULTPICTURE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery branch uses the resolver, to turn a non-file URI into a path.
        ContentResolver resolver = getContentResolver();

        // Each request code must stay distinct so this switch can tell gallery, camera and crop
        // results apart. Only the camera checks resultCode: a cancelled camera leaves no photo.
        switch (requestCode) {
            case RESULTPICTURE:
                // A cancelled pick is handled by these null checks: without a URI nothing is
                // loaded or uploaded, and the popup is still dismissed below.
                if (data != null && data.getData() != null){
                    Uri originalUri = data.getData(); // 获得图片的uri
                    try {
                        //有的不同手机得到的原始url是 content:/// 开头的，得到路径的方式不一样
                        String stringUrl = originalUri.toString();
                        // A file URI gives its path; any other URI is resolved through the content
                        // resolver.
                        if (stringUrl.contains("file:///")) {
                            stringUrl = originalUri.getPath();
                            filePath = stringUrl;
                        } else {
                            filePath = AppUtil.getFilePath(originalUri, resolver, this);
                        }
                        // The picked image goes straight to the head view and the upload with no
                        // crop step, unlike a camera photo.
                        Glide.with(this)
                                .load(filePath)
                                .placeholder(R.mipmap.image_user_head_default)
                                .into(userHeadImage);

                        //选择相册里面的图片后，将图片上传至服务器
                        upLoad();
                    } catch (Exception e) {
                        // Any failure while resolving or loading is only printed; upLoad is then
                        // skipped, and the popup is still dismissed.
                        e.printStackTrace();
                    }
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case RESULTCAMERA:
                // Rebuilds the same path that the camera branch of onClick passed as EXTRA_OUTPUT,
                // using the timeString set there; data is not read because the photo was written
                // to that file.
                File temp = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + timeString + ".jpg");
                if (resultCode == RESULT_OK) {
                    // The photo is neither shown nor uploaded yet; it goes through the crop
                    // activity, whose result comes back under RESULTCLIP.
                    startPhotoZoom(Uri.fromFile(temp));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case RESULTCLIP:
                // The cropped bitmap comes back inside the result intent because the crop was
                // started with return-data. saveBitmap writes it out, and the path it returns
                // becomes filePath for the head view and upLoad.
                if (data != null && AppUtil.getCroppedBitmap(data) != null) {
                    filePath = AppUtil.saveBitmap(AppUtil.getCroppedBitmap(data));
                    BitmapFactory.decodeFile(filePath);
                    //用户头像
                    Glide.with(this)
                            .load(filePath)
                            .placeholder(R.mipmap.image_user_head_default)
                            .into(userHeadImage);
                    //将拍摄后裁剪的图片上传至服务端
                    upLoad();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop:true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 350);
        // return-data asks for the cropped bitmap in the result intent, which the RESULTCLIP
        // branch reads. With a 1:1 aspect and a 350 by 350 output, that bitmap is square and 350
        // pixels on a side.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULTCLIP);
    }

    /**
     * 上传图片
     */
    private void upLoad(){
        //将本地图片转换成file对象
        File file = new File(filePath);

        AppUtil.getString("userToken", "");
        //构造上传参数
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//设置表单形式上传参数
                .addFormDataPart("token", AppUtil.getString("userToken", ""));
        // The whole image file becomes the body of the imgfile part, sent under the file's own
        // name, after the token part.
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);//将文件转化为RequestBody
        builder.addFormDataPart("imgfile" , file.getName(), imageBody);//头像文件字段

        // Building the form and taking its parts gives a list with the token part first and the
        // image part second, which is what uploadMemberIcon receives.
        List<MultipartBody.Part> parts = builder.build().parts();

        //调用接口上传用户头像
        Call<Result<String>> uploadHeadImageCall = ApiUtil.uploadMemberIcon(context, parts);
        // The head view was already updated before this call, and both callbacks only show a
        // toast.
        uploadHeadImageCall.enqueue(new Callback<Result<String>>() {
            // A missing response or body shows a generic server message; otherwise the server's
            // own message is shown, whatever its code.
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                //处理成功

                if (response == null || response.body() == null) {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                } else {
                    AppUtil.showToastInfo(context, response.body().getMsg());
                }
            }
            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                //处理失败
                AppUtil.showToastInfo(context, getString(R.string.text_upload_head_image_fail));
            }
        });
    }

    /**
     * 保存个人信息
     */
    private void updateUserInfo () {
        String nickName = nickNameEdit.getText().toString();
        String remark = remarkEdit.getText().toString();
        // Both fields are required. An empty nickname is reported first, and either empty field
        // stops the method before any request is made.
        if (TextUtils.isEmpty(nickName)) {
            AppUtil.showToastInfo(context, getString(R.string.text_nick_name_hint));
            return;
        }
        if (TextUtils.isEmpty(remark)) {
            AppUtil.showToastInfo(context, getString(R.string.text_remark_hint));
            return;
        }

        // The form carries the nickname, the remark and the stored login token; an absent token is
        // sent as an empty string.
        HashMap<String, String> params = new HashMap<>();
        params.put("memNickname", nickName);
        params.put("remark", remark);
        params.put("token", AppUtil.getString("userToken", ""));
        Log.e("tag", "params=================:memNickname=" + nickName + ", remark=" + remark);
        Call<Result<String>> userInfoCall = ApiUtil.updateUserInfo(context, params);
        userInfoCall.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response == null || response.body() == null) {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                    return;
                }
                AppUtil.showToastInfo(context, response.body().getMsg());
                // The server message is shown for every answer with a body, but only code 1 closes
                // the screen; any other code leaves the edits in place for another try.
                if (response.body().getCode() == 1) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                // A failed call keeps the screen open and shows a save-failed message.
                AppUtil.showToastInfo(context, getString(R.string.text_save_fail));
            }
        });
    }
}
