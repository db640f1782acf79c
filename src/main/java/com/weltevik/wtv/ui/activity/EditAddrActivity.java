/*
 * Adds or edits one delivery address and posts it to the server. initAllMembersView parses the
 * city.txt asset into a province array plus province-to-cities and city-to-districts maps, then
 * copies any AddrInfo passed under PARAMETER_ADDR into the fields and the form. The picker row
 * opens a dialog of three linked wheels whose changes cascade through updateCities and updateAreas
 * to keep mCurrentProvinceName, mCurrentCityName and mCurrentAreaName in step. Save runs
 * checkInput, which also captures name, tel and detail, and then modifyMemberAddr.
 */
package com.weltevik.wtv.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import butterknife.Bind;
import butterknife.OnClick;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.AddrInfo;
import com.weltevik.wtv.request.model.CityModel;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.ui.view.LoadingDialog;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;
import com.weltevik.wtv.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class EditAddrActivity extends BaseFragmentActivity implements OnWheelChangedListener {
    /**
     * Intent extra key for an AddrInfo to edit; without it addrId stays 0 and the form starts
     * empty.
     */
    public static final String PARAMETER_ADDR = "PARAMETER_ADDR";

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_addr;
    }

    @Bind(R.id.title_bar)
    GlobalTitleBarView titleBar;
    @Bind(R.id.nameEdit)
    EditText nameEdit;
    @Bind(R.id.telEdit)
    EditText telEdit;
    @Bind(R.id.addrSelecLL)
    LinearLayout addrSelecLL;
    @Bind(R.id.addrDetailEdit)
    EditText addrDetailEdit;
    @Bind(R.id.defaultCB)
    CheckBox defaultCB;
    @Bind(R.id.addLL)
    LinearLayout addLL;
    @Bind(R.id.saveBtn)
    TextView saveBtn;
    @Bind(R.id.provinceTV)
    TextView provinceTV;
    @Bind(R.id.cityTV)
    TextView cityTV;
    @Bind(R.id.areaTV)
    TextView areaTV;
    /**
     * 所有省
     */
    private String[] mProvinceDatas;
    /**
     * key - 省 value - 市
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区
     */
    private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();

    private Dialog cityDialog;
    /**
     * Reassigned every time the dialog opens; onChanged tells them apart by identity, and
     * updateCities and updateAreas read them, so those calls need selectCity to have created the
     * wheels first.
     */
    WheelVerticalView province;
    WheelVerticalView city;
    WheelVerticalView area;
    private Button btn_city_confirm;
    /**
     * 当前省的名称
     */
    private String mCurrentProvinceName = "";
    /**
     * 当前市的名称
     */
    private String mCurrentCityName = "";
    /**
     * 当前区的名称
     */
    private String mCurrentAreaName = "";

    private LoadingDialog loadingDialog;
    private String name;
    private String tel;
    private String detail;
    /**
     * Zero unless an AddrInfo was passed in; it is sent as addrId and picks the add or edit
     * success message.
     */
    int addrId = 0;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        // Loads the region data once per creation; selectCity builds the province wheel from
        // mProvinceDatas.
        initJsonData();
        // Opening without the extra, as AddrActivity's add row does, yields null here and leaves
        // the form and region fields empty.
        AddrInfo addrInfo = (AddrInfo) getIntent().getSerializableExtra(PARAMETER_ADDR);
        if (addrInfo != null) {
            addrId = addrInfo.addrId;
            name = addrInfo.linkName;
            tel = addrInfo.linkMobile;
            mCurrentProvinceName = addrInfo.linkProvince;
            mCurrentCityName = addrInfo.linkCity;
            mCurrentAreaName = addrInfo.linkDistrict;
            detail = addrInfo.linkDetail;

            nameEdit.setText(name);
            nameEdit.setSelection(name.length());
            telEdit.setText(tel);
            telEdit.setSelection(tel.length());
            provinceTV.setText(mCurrentProvinceName);
            cityTV.setText(mCurrentCityName);
            areaTV.setText(mCurrentAreaName);
            addrDetailEdit.setText(detail);
            defaultCB.setChecked(addrInfo.linkDefault);
        }
    }


    @OnClick({R.id.addrSelecLL, R.id.saveBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addrSelecLL:
                selectCity();
                break;
            case R.id.saveBtn:
                if (checkInput()) {
                    modifyMemberAddr();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Checks fields in form order and returns false at the first failure after a single toast.
     * Name must be non-empty and pass StringUtil.checkRealName, the phone non-empty and pass
     * isPhoneNumber, a province must be set, and the detail non-empty; city and district are not
     * checked. Returns true only when every check passes.
     */
    private boolean checkInput() {
        boolean flag=false;
        name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            AppUtil.showToastAlone(context, getString(R.string.text_input_name));
            return flag;
        }
        if (!StringUtil.checkRealName(name)) {
            AppUtil.showToastAlone(context, getString(R.string.text_input_name_error));
            return flag;
        }
        tel = telEdit.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            AppUtil.showToastAlone(context, getString(R.string.text_input_tel));
            return flag;
        }
        if (!StringUtil.isPhoneNumber(tel)) {
            AppUtil.showToastInfo(context, getString(R.string.text_phone_number_error));
            return flag;
        }

        if (TextUtils.isEmpty(mCurrentProvinceName)) {
            AppUtil.showToastAlone(context, getString(R.string.text_input_addr));
            return flag;
        }
        detail = addrDetailEdit.getText().toString();
        if (TextUtils.isEmpty(detail)) {
            AppUtil.showToastAlone(context, getString(R.string.text_input_addr_detail));
            return flag;
        }
        flag=true;
        return flag;
    }

    /**
     * Builds a fresh dialog on each call, with five visible rows per wheel and this activity as
     * change listener on all three wheels.
     */
    private void selectCity() {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_city_select, null);
        province = (WheelVerticalView) view.findViewById(R.id.province);
        city = (WheelVerticalView) view.findViewById(R.id.city);
        area = (WheelVerticalView) view.findViewById(R.id.area);
        btn_city_confirm = (Button) view.findViewById(R.id.btn_city_confirm);
        province.setVisibleItems(5);
        city.setVisibleItems(5);
        area.setVisibleItems(5);
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(this, mProvinceDatas);
        arrayWheelAdapter.setTextSize(22);
        province.setViewAdapter(arrayWheelAdapter);
        // 添加change事件
        province.addChangingListener(this);
        // 添加change事件
        city.addChangingListener(this);
        // 添加change事件
        area.addChangingListener(this);
        btn_city_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button copies the current names into the three labels; wheel changes
                // update the fields alone.
                provinceTV.setText(mCurrentProvinceName);
                cityTV.setText(mCurrentCityName);
                areaTV.setText(mCurrentAreaName);
                cityDialog.dismiss();
            }
        });
        // updateCities sets all three mCurrent*Name fields from the wheels' current rows,
        // replacing any values taken from the incoming AddrInfo.
        updateCities();
        updateAreas();
        cityDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        cityDialog.setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = cityDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getScreenSize(context)[1];
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗口显示
        cityDialog.onWindowAttributesChanged(wl);
        cityDialog.setCanceledOnTouchOutside(true);
        cityDialog.show();
    }

    /**
     * 得到设备屏幕的宽度和高度
     */
    public static int[] getScreenSize(Context c) {
        // Returns the default display's width and height in pixels as {width, height}, so index 1
        // is the height.
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth;
        int screenHeight;
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        int[] size = {
                screenWidth, screenHeight};
        return size;
    }

    private JSONObject mJsonObj;

    /**
     * 解析省市区的JSON数据
     */
    private void initJsonData() {
        // Reads the whole asset into memory, decodes it as UTF-8 and lets Gson map it to
        // CityModel. Each citylist entry adds its p value to mProvinceDatas, the n values of its c
        // entries to its city array, and each a list's s values to that city's district array. On
        // any exception the stack trace is printed and the data stays unset or partly filled.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream is = getAssets().open("city.txt");
            int len = -1;
            byte[] buf = new byte[512000];
            // The buffer is only a read chunk; ByteArrayOutputStream gathers every chunk, so a
            // file larger than 512000 bytes still arrives whole.
            while ((len = is.read(buf)) != -1) {
                bytes.write(buf, 0, len);
            }
            is.close();
            Gson gson = new Gson();
            CityModel cityModel = gson.fromJson(bytes.toString("utf-8"), new TypeToken<CityModel>() {
            }.getType());
            mProvinceDatas = new String[cityModel.citylist.size()];
            for (int i = 0; i < cityModel.citylist.size(); i++) {
                CityModel.CitylistBean citylistBean = cityModel.citylist.get(i);
                mProvinceDatas[i] = citylistBean.p;
                String[] mCitiesDatas = new String[citylistBean.c.size()];
                // A province with zero cities keeps its name in mProvinceDatas but gets no
                // mCitisDatasMap entry, so lookups for it return null.
                if (mCitiesDatas.length == 0) {
                    continue;
                }
                for (int j = 0; j < citylistBean.c.size(); j++) {
                    mCitiesDatas[j] = citylistBean.c.get(j).n;
                    String[] mAreasDatas = new String[citylistBean.c.get(j).a.size()];
                    if (mAreasDatas.length == 0) {
                        continue;
                    }
                    for (int k = 0; k < citylistBean.c.get(j).a.size(); k++) {
                        mAreasDatas[k] = citylistBean.c.get(j).a.get(k).s;
                    }
                    // Keyed by city name alone, so when two provinces contain a city of the same
                    // name, the later province's districts replace the earlier ones.
                    mAreaDatasMap.put(mCitiesDatas[j], mAreasDatas);
                }
                mCitisDatasMap.put(mProvinceDatas[i], mCitiesDatas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        //获取当前城市号
        int pCurrent = city.getCurrentItem();
        //根据当前城市号，获取当前城市的名称
        String[] cities = mCitisDatasMap.get(mCurrentProvinceName);
        // The city wheel's row indexes the current province's city array, e.g. row 3 picks
        // cities[3]; a province without an entry gives an empty city name.
        mCurrentCityName = cities == null ? "" : cities[pCurrent];
        //根据当前城市的名称，获取区县
        String[] areas = mAreaDatasMap.get(mCurrentCityName);
        // A missing or empty district list becomes one blank row, so the wheel has an item and
        // areas[0] below is valid.
        if (areas == null || areas.length == 0) {
            areas = new String[]{""};
        }
        //根据列表填充区县滚轮
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(this, areas);
        arrayWheelAdapter.setTextSize(22);
        area.setViewAdapter(arrayWheelAdapter);
        area.setCurrentItem(0);
        //记录当前区县
        mCurrentAreaName = areas[0];
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // The province wheel's row picks the name, e.g. row 2 gives mProvinceDatas[2], whose
        // cities then fill the city wheel.
        int pCurrent = province.getCurrentItem();
        mCurrentProvinceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProvinceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(this, cities);
        arrayWheelAdapter.setTextSize(22);
        city.setViewAdapter(arrayWheelAdapter);
        // Resetting to row 0 before updateAreas makes it take the first city of the new province;
        // a row left over from a province with more cities could index past the end of the new
        // array.
        city.setCurrentItem(0);
        updateAreas();
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // A province change cascades to cities and districts, a city change to districts, and a
        // district change only records the name at the new row.
        if (wheel == province) {
            updateCities();
        } else if (wheel == city) {
            updateAreas();
        } else if (wheel == area) {
            String[] areas = mAreaDatasMap.get(mCurrentCityName);
            // newValue indexes the current city's district array; a city without districts records
            // an empty name.
            mCurrentAreaName = areas == null ? "" : areas[newValue];
        }
    }


    /**
     * Sends the captured fields, linkDefault as 1 or 0 from the checkbox and addrId 0 when adding,
     * then shows the loading dialog and enqueues the call.
     */
    private void modifyMemberAddr() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("addrId", "" + addrId);
        params.put("linkName", name + "");
        params.put("linkMobile", tel + "");
        params.put("linkProvince", mCurrentProvinceName + "");
        params.put("linkCity", mCurrentCityName + "");
        params.put("linkDistrict", mCurrentAreaName + "");
        params.put("linkDetail", detail + "");
        params.put("linkDefault", defaultCB.isChecked() ? "1" : "0");
        AppUtil.setBaseParams(context, params);
        Log.e("tag", "param=====praise" + params.keySet());
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setTransparentBg();
        }
        loadingDialog.show();
        ApiUtil.modifyMemberAddr(context, params).enqueue(new CommonCallBack<Result>(context) {

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // On failure the loader is hidden and the screen stays open, so the user can tap
                // save again.
                if (null != loadingDialog)
                    loadingDialog.dismiss();
                EditAddrActivity.this.onError(t);
                t.printStackTrace();
            }

            @Override
            public void beforeCommonResponse(Response<Result> response) {
                loadingDialog.dismiss();
            }

            @Override
            public void commonResponseOK(Response<Result> response) {
                // A zero addrId picks the added message, otherwise the edited one; finish then
                // closes the screen, and AddrActivity reloads its list in onResume when it returns
                // to the front.
                if (addrId == 0) {
                    AppUtil.showToastAlone(context, getString(R.string.text_addr_modify_error_add_ok));
                } else {
                    AppUtil.showToastAlone(context, getString(R.string.text_addr_modify_error_edit_ok));
                }
                finish();
            }

            @Override
            public boolean commonResponseError(Response<Result> response) {
                // Shows a fixed error message, keeps the screen open and returns true to
                // CommonCallBack.
                AppUtil.showToastAlone(context, getString(R.string.text_addr_modify_error_info));
                return true;
            }
        });


    }


}
