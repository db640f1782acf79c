/*
 * Shows and changes a gateway's network work mode (cable, Wi-Fi, hotspot or default) through
 * JniUtils native calls. The "settingType" intent extra picks one of two layouts. With "model",
 * all four entries are shown, the current mode gets a check drawable, and taps apply a mode at
 * once. With any other value, the selector, cable and default entries are hidden, and hotspot and
 * Wi-Fi show arrows leading to credential entry. Wi-Fi setup passes through ListActivity,
 * onActivityResult and a two-field InputDialog, whose submitted credentials are stored with
 * AppUtil and sent to the native layer.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.jni.JniUtils;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.ui.view.InputDialog;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;
import com.weltevik.wtv.utils.Log;

//=======网关设置界面======== 模式设置
public class SettingGatewayActivity extends BaseFragmentActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting_gateway;
    }
    @Bind(R.id.modelSelectLL)
    View modelSelectLL;
    @Bind(R.id.modelTips)
    TextView modelTips;
    @Bind(R.id.modelHot)
    TextView modelHot;
    @Bind(R.id.modelWifi)
    TextView modelWifi;
    @Bind(R.id.modelCable)
    TextView modelCable;
    @Bind(R.id.modelDefault)
    TextView modelDefault;
    @Bind(R.id.title_bar)
    GlobalTitleBarView titleBar;
    /**
     * Null if the extra is missing; TextUtils.equals then returns false, so a missing extra means
     * the settings layout.
     */
    private String settingType;
    /**
     * The entry that currently carries the check drawable. It is null until showCurrentWorkMode
     * first runs, and it is only used in the "model" layout.
     */
    private TextView selectView = null;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        Intent intent = getIntent();
        if(null != intent){
            settingType = intent.getStringExtra("settingType");
            if(TextUtils.equals(settingType,"model")){
                Log.e("tag","drawble===============网关模式");
                //显示网关模式
                showCurrentWorkMode();
            }else {
                titleBar.setTitleText(getString(R.string.text_setting_gateway));
                Log.e("tag","drawble===============网关设置");
                setDrawableRight(R.mipmap.right_arrow,modelHot);
                setDrawableRight(R.mipmap.right_arrow,modelWifi);
                modelSelectLL.setVisibility(View.GONE);
                modelCable.setVisibility(View.GONE);
                modelDefault.setVisibility(View.GONE);
            }
        }

    }
 /**
  * An id of -1 leaves img null, which clears the right-hand drawable. setCompoundDrawables draws
  * using the bounds already on the drawable, so without setBounds the icon would not appear.
  */
 private void setDrawableRight(int id,TextView view){
     Drawable img = null;
     if(id!=-1){
          img = getResources().getDrawable(id);
         img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
     }
     view.setCompoundDrawables(null, null, img, null);
 }
    /**
     * Reads the mode from the native layer and maps 1 to cable, 2 to Wi-Fi, 3 to hotspot and 4 to
     * default. Any other value also falls back to default, e.g. 0 shows the default text and marks
     * modelDefault.
     */
    private void showCurrentWorkMode(){
        TextView modeView = null;
        int workMode = JniUtils.Vec_MobileNet_GetCurrentWorkMode_JNI();
        switch (workMode){
            case 1:
                modelTips.setText(getString(R.string.text_cable_model));
                modeView = modelCable;
                break;
            case 2:
                modelTips.setText(getString(R.string.text_wifi_model));
                modeView = modelWifi;
                break;
            case 3:
                modelTips.setText(getString(R.string.text_hot_model));
                // Only this case sets a drawable directly; the others rely on the common step
                // below.
                setDrawableRight(R.mipmap.mode_selected,modelHot);
                modeView =  modelHot;
                break;
            case 4:
                modelTips.setText(getString(R.string.text_default_model));
                modeView = modelDefault;
                break;
            default:
                modelTips.setText(getString(R.string.text_default_model));
                modeView = modelDefault;
                break;
        }
        // Moves the check mark. For example, if selectView is modelWifi and the mode is 1, Wi-Fi's
        // drawable is cleared and cable is marked. If the same entry is still selected, it returns
        // at once and nothing changes.
        if (selectView != null) {
            if(selectView==modeView)
                return;
            setDrawableRight(-1,selectView);
        }
        selectView = modeView;
        setDrawableRight(R.mipmap.mode_selected,selectView);
    }

    /**
     * Taps are refused with a toast in two cases: when the native connection check fails and
     * ConstantKey.current_model is 0, or whenever current_model is 1.
     */
    @OnClick({R.id.modelHot, R.id.modelWifi, R.id.modelCable, R.id.modelDefault})
    public void onClick(View view) {
        if(!JniUtils.Vec_MobileNet_CheckIfNetConnectOK_JNI() && ConstantKey.current_model == 0){
            AppUtil.showToastInfo(context,getString(R.string.text_no_connection_gateway));
            return;
        }
        if(ConstantKey.current_model == 1){
            AppUtil.showToastInfo(context,getString(R.string.text_no_connection_gateway));
            return;
        }
        switch (view.getId()) {
            case R.id.modelHot:
                // In the "model" layout, hotspot is applied at once with null credentials.
                // Otherwise the credentials dialog opens with mode 3.
                if(TextUtils.equals(settingType,"model")){
                    JniUtils.Vec_MobileNet_SetCurrentWorkMode_JNI(3,null,null, null);
                }else {
                    showInputDialog(3);
                }
                break;
            case R.id.modelWifi:
                if(TextUtils.equals(settingType,"model")){
                    JniUtils.Vec_MobileNet_SetCurrentWorkMode_JNI(2,null,null, null);
                }else {
                    // The Wi-Fi network is picked in ListActivity with request code 0. The chosen
                    // result comes back through onActivityResult, which opens the dialog for mode
                    // 2.
                    Intent intent = new Intent(context, ListActivity.class);
                    intent.putExtra("listCat", ListActivity.WIFI_LIST);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.modelCable:
                // Cable and default pass empty strings rather than null. These entries are only
                // visible, and so only reachable, in the "model" layout.
                JniUtils.Vec_MobileNet_SetCurrentWorkMode_JNI(1,"","","");
                break;
            case R.id.modelDefault:
                JniUtils.Vec_MobileNet_SetCurrentWorkMode_JNI(4,"","","");
                break;
        }
        // Only direct changes in the "model" layout re-read the mode here to move the check mark.
        // Dialog-based changes refresh in the submit callback instead.
        if(TextUtils.equals(settingType,"model")){
            AppUtil.showToastInfo(context, getString(R.string.text_setting_loading));
            showCurrentWorkMode();
        }

    }

    /**
     * Created on first use and then reused; its submit listener is replaced on every
     * showInputDialog call.
     */
    private InputDialog inputDialog;
    /**
     * The last intent returned by ListActivity. It stays set after use, so a later mode 2 dialog
     * prefills that SSID again.
     */
    Intent resultIt;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK (a Wi-Fi picked) is handled, whatever the requestCode. The returned intent
        // is kept for showInputDialog(2).
        switch (resultCode) {
            case RESULT_OK:
                resultIt = data;
                showInputDialog(2);
        }
    }
    /**
     * Prefills and shows the credential dialog for mode 3 (hotspot) or mode 2 (Wi-Fi). For
     * hotspot, the saved SSID and password are shown. For Wi-Fi, the picked SSID is shown, and the
     * saved password only when it matches the saved SSID. For example, picking "HomeNet" when
     * "HomeNet" is saved prefills its password, while picking "Lab" leaves the password empty.
     */
    private void  showInputDialog(final int model){
        if (inputDialog == null) {
            inputDialog = new InputDialog(context);
            inputDialog.setShowType(InputDialog.INPUT_TWO);
        }

        String ssid =null;

        if(model==3){
            ssid = AppUtil.getString("model_hot_ssid",null);
            inputDialog.setInputTwoInit(ssid,AppUtil.getString("model_hot_pwd",null));
        }else if(model==2){
            if (resultIt != null) {
                ssid = resultIt.getStringExtra("model_wifi_ssid");
                if (TextUtils.equals(ssid, AppUtil.getString("model_wifi_ssid",null))){
                    inputDialog.setInputTwoInit(ssid,AppUtil.getString("model_wifi_pwd",null));
                }else{
                    inputDialog.setInputTwoInit(ssid,null);
                }

            }else{

                inputDialog.setInputTwoInit(ssid,null);
            }

        }


        // Set on every call so that the callback captures the current model value; the reused
        // dialog would otherwise submit for an earlier mode.
        inputDialog.setOnSubmitInputListener(new InputDialog.OnSubmitInputListener() {
            @Override
            public void onSubmit(int showType, String ssid, String pwd, String lnb) {
                if(model==3){
                    AppUtil.setString("model_hot_ssid",ssid);
                    AppUtil.setString("model_hot_pwd",pwd);
                }else if(model==2){
                    AppUtil.setString("model_wifi_ssid",ssid);
                    AppUtil.setString("model_wifi_pwd",pwd);
                }
                // The third argument is always empty here, and the dialog's lnb value is not
                // passed on.
                JniUtils.Vec_MobileNet_SetCurrentWorkMode_JNI(model,ssid,"", pwd);
                AppUtil.showToastInfo(context, getString(R.string.text_setting_loading));
                if(TextUtils.equals(settingType,"model")){
                    showCurrentWorkMode();
                }


            }
        });
        inputDialog.show();
    }
}
