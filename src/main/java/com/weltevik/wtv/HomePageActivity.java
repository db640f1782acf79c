/*
 * Hosts the main screen: live, optional VOD and mine pages in a ViewPager with a bottom indicator,
 * plus a USB device whose connection descriptor is handed to the native layer. Setup uploads
 * stored play history, initializes native code, builds the pages, starts USB discovery and
 * permission, asks for runtime permissions and checks for upgrades. USB flow runs
 * registerUsbWifiEvent, enumerateDevice, findInterface, getUsbPermission; the receiver then opens
 * or closes the connection, reinitializes native code, posts an EventBus message and refreshes the
 * live page. The static connection and ConstantKey.current_model are shared state.
 */
package com.weltevik.wtv;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.Bind;

import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.database.PrgHistoryDao;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.jni.JniUtils;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.download.UpgradeActivity;
import com.weltevik.wtv.request.model.PrgHistoryInfo;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.UpgradeInfo;
import com.weltevik.wtv.ui.fragment.LiveFragment;
import com.weltevik.wtv.ui.fragment.MineFragment;
import com.weltevik.wtv.ui.fragment.VodFragment;
import com.weltevik.wtv.ui.view.HomeBottomIndicator;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;
import com.weltevik.wtv.utils.Log;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePageActivity extends BaseFragmentActivity {
    /**
     * A device is picked up by enumerateDevice only when its vendor and product ids both equal
     * these two values.
     */
    private static final int VENDOR_ID = 1204;
    private static final int PRODUCT_ID = 4100;
    /**
     * Used both for the permission PendingIntent and in the receiver's filter, so the system's
     * permission reply comes back to UsbBroadcastReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.iku.tv.USB_PERMISSION";
    private static final String TAG = "mUsb";
    @Bind(R.id.homeBottomIndicator)
    HomeBottomIndicator homeBottomIndicator;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    private UsbDevice usbDevice;
    private UsbInterface usbInterface;
    /**
     * Static, so the open connection outlives this activity instance; openUsbDevice closes any
     * existing one before keeping another.
     */
    private static UsbDeviceConnection usbDeviceConnection = null;
    private UsbBroadcastReceiver usbBroadcastReceiver;
    private IntentFilter usbIntentFilter;
    private UsbManager usbManager;
    private Toast toast;
    private PrgHistoryDao prgHistoryDao;
    private String permissionInfo;
    /**
     * Request code for requestPermissions; onRequestPermissionsResult only forwards to super and
     * does not look at it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Page order read directly by the adapter: index 0 is the live page, then VOD when enabled,
     * then mine.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private LiveFragment liveFragment;
    /**
     * True while no exit prompt is pending; exitApp sets it false and cancelExit sets it back
     * after the delay.
     */
    private boolean waitExit = true;
    private Handler handler = new Handler();
    private Runnable cancelExit = new Runnable() {
        @Override
        public void run() {
            waitExit = true;
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_home_page;
    }

    /**
     * Order matters: the dao must exist before sendPlayLog reads it, native init runs before USB
     * handling may reinitialize it, and the fragment list must be filled before the adapter is set
     * because getCount reads its size.
     */
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitle(this);
        prgHistoryDao = new PrgHistoryDao(context);
        sendPlayLog();
        ConstantKey.isAlreadyStart = true;
        jniInit();
        initFragmentList();
        viewPager.setAdapter(new HomePageAdapter(getSupportFragmentManager()));
        homeBottomIndicator.setViewPager(viewPager);
        // If the device is already attached this ends in a permission request whose answer arrives
        // in UsbBroadcastReceiver.
        getCypressPermission();
        getPermissions();
        softwareUpgrade(false);
    }

    /**
     * Three pages with VOD, otherwise two; the offscreen limit equals the page count so every page
     * stays alive while swiping.
     */
    private void initFragmentList() {
        fragmentList.clear();
        if (AppUtil.isShowVod()) {
            fragmentList.add(new LiveFragment());
            fragmentList.add(new VodFragment());
            fragmentList.add(new MineFragment());
            viewPager.setOffscreenPageLimit(3);
        } else {
            fragmentList.add(new LiveFragment());
            fragmentList.add(new MineFragment());
            viewPager.setOffscreenPageLimit(2);
        }
        // Index 0 is a LiveFragment in both branches, so this cast holds.
        liveFragment = (LiveFragment) fragmentList.get(0);
    }

    /**
     * Registers the codec start/stop callbacks and the app files directory with native code, then
     * initializes it in the current model with descriptor -1, the same value closeUsbDevice passes
     * when no connection is open.
     */
    private void jniInit() {
        File file = context.getFilesDir();
        JniUtils.Vec_USER_SetAVCodecStartCallBackFunc_JNI();
        JniUtils.Vec_USER_SetAVCodecStopCallBackFunc_JNI();
        JniUtils.Vec_MobileNet_SetMobileWriteDirectoryCallBackFunc_JNI(file.getPath());
        JniUtils.Vec_MobileNet_Init_JNI(ConstantKey.current_model, -1);
    }

    /**
     * Sends package and version name; on a response it stores the share title, icon, page and
     * info, opens UpgradeActivity when upgradeState is not "0", and only with isMine shows an
     * already-latest toast when it is "0". Failures are only logged.
     */
    public void softwareUpgrade(final boolean isMine) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appPackage", AppUtil.getCurrentVersionInfo(context).packageName);
        params.put("terminalType", "ANDROID_PHONE");
        params.put("system", "android");
        params.put("version", AppUtil.getCurrentVersionInfo(context).versionName);
        Call<Result<UpgradeInfo>> listCall = ApiUtil.softwareUpgrade(context, params);
        listCall.enqueue(new Callback<Result<UpgradeInfo>>() {
            @Override
            public void onResponse(Call<Result<UpgradeInfo>> call, Response<Result<UpgradeInfo>> response) {
                Log.e("tag", "softwareUpgrade===" + response.body());
                if (response == null || response.body() == null)
                    return;
                // getT holds the payload; a missing body or payload ends the callback without
                // changing stored values.
                UpgradeInfo upgradeInfo = response.body().getT();
                if (upgradeInfo == null)
                    return;
                Log.e("upgrade", upgradeInfo.toString());
                AppUtil.setString("app_share_title", upgradeInfo.getShareTitle());
                AppUtil.setString("app_share_icon", upgradeInfo.getAppIcon());
                AppUtil.setString("app_share_page", upgradeInfo.getPageUrl());
                AppUtil.setString("app_share_info", upgradeInfo.getShareInfo());
                // TextUtils.equals is null-safe, so a null upgradeState also counts as not "0" and
                // opens the upgrade screen.
                if (!TextUtils.equals(upgradeInfo.getUpgradeState(), "0")) {
                    Intent intent = new Intent(context, UpgradeActivity.class);
                    intent.putExtra("upgradeInfo", upgradeInfo);
                    startActivity(intent);
                }
                if (isMine) {
                    if (TextUtils.equals(upgradeInfo.getUpgradeState(), "0")) {
                        AppUtil.showToastInfo(context, getString(R.string.text_already_new_version));
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<UpgradeInfo>> call, Throwable t) {
                Log.e("softwareUpgrade", "software upgrade failed!");
            }
        });
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    /**
     * First press shows a long toast and schedules cancelExit after 2000 ms; a second press before
     * then finishes and calls System.exit(0), ending the whole process. Example: presses at 0 and
     * 1500 ms exit; presses at 0 and 2500 ms just show the toast again.
     */
    private void exitApp() {
        if (waitExit) {
            waitExit = false;
            toast = Toast.makeText(context, R.string.text_press_again_exit_app, Toast.LENGTH_LONG);
            toast.show();
            handler.postDelayed(cancelExit, 2000);
        } else {
            // toast is set here because the first branch must have run to make waitExit false.
            toast.cancel();
            finish();
            System.exit(0);
        }
    }

    /**
     * Appends the text plus "\n\r" to CrashHandler/error/Logs1.log on external storage, creating
     * the directory when missing; writes only when storage is mounted and logs any exception.
     */
    private void saveLog(String content) {
        String path = Environment.getExternalStorageDirectory() + "/CrashHandler/error";
        try {
            long timestamp = System.currentTimeMillis();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String date = formatter.format(new Date());
            String fileName = "Logs1.log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + "/" + fileName, true);
                fos.write((content + "\n\r").getBytes());
                fos.close();
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "an error occured while writing file...", e);
        }
    }

    /**
     * Order is required: receiver and UsbManager first, then the matching device, then its
     * interface, and only then the permission request for that device.
     */
    private void getCypressPermission() {
        registerUsbWifiEvent();
        enumerateDevice();
        findInterface();
        getUsbPermission();
    }

    private void registerUsbWifiEvent() {
        // The null checks let repeat calls from the attach broadcast reuse the same objects; the
        // USB receiver is registered only on the call that creates the filter.
        if (usbBroadcastReceiver == null) {
            usbBroadcastReceiver = new UsbBroadcastReceiver();
        }
        if (usbIntentFilter == null) {
            usbIntentFilter = new IntentFilter();
            usbIntentFilter.addAction(ACTION_USB_PERMISSION);
            usbIntentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            usbIntentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            registerReceiver(usbBroadcastReceiver, usbIntentFilter);
        }
        if (usbManager == null) {
            usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        }
        if (wifiReceiver == null) {
            wifiReceiver = new HomePageActivity.WifiReceiver();
        }
        // Unlike the USB receiver, the wifi receiver is registered with a new filter on every
        // call.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);
    }

    private HomePageActivity.WifiReceiver wifiReceiver;

    /**
     * Listens for network state changes; its handler has no body.
     */
    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Called from onDestroy to pair with the registrations in registerUsbWifiEvent.
     */
    private void unRegisterReceiver() {
        if (usbBroadcastReceiver != null) {
            unregisterReceiver(usbBroadcastReceiver);
        }
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
    }

    /**
     * Resets usbDevice before scanning; if several devices match, the last one iterated wins, and
     * if none match usbDevice stays null so the later steps do nothing.
     */
    private void enumerateDevice() {
        if (usbManager == null) {
            Log.e(TAG, "enumerateDevice:UsbManager is null");
            return;
        }

        usbDevice = null;
        HashMap<String, UsbDevice> usbDeviceHashMap = usbManager.getDeviceList();
        if (!usbDeviceHashMap.isEmpty()) {
            for (UsbDevice device : usbDeviceHashMap.values()) {
                Log.d(TAG, "device_info: " + device.getVendorId() + " , " + device.getProductId());
                if (device.getVendorId() == VENDOR_ID && device.getProductId() == PRODUCT_ID) {
                    usbDevice = device;
                    Log.d(TAG, "Find device.");
                }
            }
        }
    }

    private void findInterface() {
        if (usbDevice != null) {
            Log.d(TAG, "findInterface: " + usbDevice.getInterfaceCount());
            // Interface 0 is taken; openUsbDevice claims this interface.
            usbInterface = usbDevice.getInterface(0);
            Log.d(TAG, "findInterface: Find device interface");
        }
    }

    private void getUsbPermission() {
        if (usbDevice != null) {
            if (usbManager != null) {
                // The system delivers the grant or denial as an ACTION_USB_PERMISSION broadcast
                // carrying the device and a granted flag.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
                usbManager.requestPermission(usbDevice, pendingIntent);
            }
        }
    }

    public class UsbBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            switch (action) {
                // Only a granted reply acts: a device extra opens the connection, no device closes
                // it, and the live page refreshes either way. A denial is ignored.
                case ACTION_USB_PERMISSION:
                    synchronized (this) {
                        usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            if (usbDevice != null) {
                                openUsbDevice();
                                researchPrgInfo();
                            } else {
                                closeUsbDevice();
                                researchPrgInfo();
                            }
                        }
                    }
                    break;
                // Closes the connection for any detached device that carries a device extra;
                // vendor and product ids are not compared here.
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        closeUsbDevice();
                        researchPrgInfo();
                    }
                    break;
                // Reruns the whole discovery and permission sequence, which re-enumerates devices
                // and may request permission again.
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    AppUtil.showToastInfo(context, "插入USB设备");
                    try {
                        device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (device != null) {
                            getCypressPermission();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * Starts in mode 0 with descriptor -1 and switches to mode 1 with the connection's descriptor
     * only when opening and claiming succeed. Native init and OTG_IN run whenever manager, device
     * and interface are set, even if opening failed, leaving mode 0.
     */
    private void openUsbDevice() {
        ConstantKey.current_model = 0;
        int fileDescriptor = -1;


        if (usbManager != null && usbDevice != null && usbInterface != null) {
            // Closing the earlier connection first keeps at most one connection in the static
            // field.
            if (usbDeviceConnection != null) {
                usbDeviceConnection.close();
                usbDeviceConnection = null;
            }

            UsbDeviceConnection tempConn = null;
            if (usbManager.hasPermission(usbDevice)) {
                tempConn = usbManager.openDevice(usbDevice);
            }

            if (tempConn == null) {
                Log.e(TAG, "open device failed");
            } else {
                if (tempConn.claimInterface(usbInterface, true)) {
                    usbDeviceConnection = tempConn;
                    fileDescriptor = usbDeviceConnection.getFileDescriptor();
                    ConstantKey.current_model = 1;
                    //connect to usb cypress
                    Log.d(TAG, "open device succeed.");
                } else {
                    // A connection whose interface can't be claimed is closed and not kept.
                    tempConn.close();
                }
            }
            JniUtils.Vec_MobileNet_Init_JNI(ConstantKey.current_model, fileDescriptor);
            EventBus.getDefault().post(new EventMsg(EventMsg.OTG_IN, "OTG 已连接"));
        }
    }

    /**
     * Runs even when nothing was open: clears any connection and device, sets mode 0,
     * reinitializes native code with descriptor -1 and posts OTG_OUT.
     */
    private void closeUsbDevice() {
        if (usbDeviceConnection != null) {
            usbDeviceConnection.close();
            usbDeviceConnection = null;
        }

        ConstantKey.current_model = 0;
        int fileDescriptor = -1;
        usbDevice = null;

        JniUtils.Vec_MobileNet_Init_JNI(ConstantKey.current_model, fileDescriptor);

        EventBus.getDefault().post(new EventMsg(EventMsg.OTG_OUT, "OTG 已断开"));
    }

    /**
     * liveFragment is null only before initFragmentList has run.
     */
    private void researchPrgInfo() {
        if (liveFragment != null) {
            liveFragment.refreshSearchResult();
        }
    }

    /**
     * Receivers are unregistered and native code shut down before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        unRegisterReceiver();
        JniUtils.Vec_MobileNet_UnInit_JNI();
        super.onDestroy();
    }

    /**
     * On API 23 and above collects each permission not yet granted and requests them in one call;
     * write storage and phone state go through addPermission, which leaves a permission out when
     * the system says a rationale should be shown.
     */
    @TargetApi(value = Build.VERSION_CODES.M)
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // 读取电话状态权限
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            // No request is made when every permission is granted or left out.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    @Override
    @TargetApi(value = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * getItem returns the instances already in fragmentList, so the adapter does not build
     * fragments itself.
     */
    private class HomePageAdapter extends FragmentStatePagerAdapter {

        public HomePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Uploads all stored play-history rows as one JSON array; on code 1 it deletes all rows and
     * calls itself again if any are still present, otherwise it logs and keeps the rows. Empty
     * history sends nothing.
     */
    private void sendPlayLog(){
        List<PrgHistoryInfo> prgHistoryInfoList = prgHistoryDao.selectAll();
        if (prgHistoryInfoList.size()>0) {
            Log.d("playLog","home 同步");
            HashMap<String, String> params = new HashMap<>();
            params.put("jsonData", new Gson().toJson(prgHistoryInfoList));
            // The sign comes from the first record only, which the size check above guarantees
            // exists.
            params.put("sign", AppUtil.getPlayLogSign(prgHistoryInfoList.get(0)));
            Call<Result<Map<String, String>>> listCall = ApiUtil.playLog(context, params);
            listCall.enqueue(new Callback<Result<Map<String, String>>>() {
                @Override
                public void onResponse(Call<Result<Map<String, String>>> call, Response<Result<Map<String, String>>> response) {
                    if (response != null && response.body() != null && response.body().getCode() == 1) {
                        Log.d("playLog", "同步播放记录成功！");
                        prgHistoryDao.deleteAll();
                        if (prgHistoryDao.selectAll().size() > 0) {
                            sendPlayLog();
                        }
                    } else if (response != null && response.body() != null) {
                        Log.d("playLog", "同步播放记录失败--"+response.body().getMsg());
                    } else {
                        Log.d("playLog", "同步播放记录失败");
                    }
                }

                @Override
                public void onFailure(Call<Result<Map<String, String>>> call, Throwable t) {
                    Log.d("playLog", "同步播放记录失败\n" + t.getMessage());
                }
            });
        }
    }
}
