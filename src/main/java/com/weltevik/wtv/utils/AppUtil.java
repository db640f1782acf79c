/*
 * Static helpers shared by the app's screens, mostly stateless. All preferences live in one
 * private SharedPreferences file reached through the Context that init stores, so every get/set,
 * checkConnect and saveBitmap needs init to have run first. The other groups are: request
 * parameters that describe the device and app version; network, location and keyboard checks;
 * image picking, saving and cache sizing or clearing; and builders for play-history records and
 * their md5 signature. The only shared state is the stored Context and one reused Toast. isLogin,
 * isShowVod and isShowPay read keys that setString, setBoolean and saveMyInfo write.
 */
package com.weltevik.wtv.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.weltevik.wtv.request.model.PrgHistoryInfo;
import com.weltevik.wtv.request.model.UserInfo;
import com.weltevik.wtv.request.model.VodInfo;
import com.weltevik.wtv.ui.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 全局工具类。偏好设置保存在同一个 SharedPreferences 文件中，
 * 通过 MlApplication 在 onCreate 里调用 init 传入的 application Context 读写。
 */
public class AppUtil {

    /**
     * Every accessor below goes through this one file name, so keys written by different screens
     * share a single namespace and can overwrite each other.
     */
    private static final String PREFS_NAME = "wtv_prefs";

    /**
     * Set once by init; prefs, checkConnect and saveBitmap dereference it, so calling any of them
     * before init throws NullPointerException.
     */
    private static Context appContext;
    /**
     * Kept across calls so showToastAlone can change the text of the toast it already made instead
     * of queuing a new one; null until the first showToastAlone call.
     */
    private static Toast toast;

    /**
     * 由 MlApplication.onCreate 调用
     */
    public static void init(Context context) {
        // Stores the application Context rather than the caller's, so a static field never holds
        // on to an Activity after it is gone.
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        // Looked up again on every call; MODE_PRIVATE keeps the file readable only by this app.
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * value 为 null 时删除该项
     */
    public static void setString(String key, String value) {
        // Removing the key instead of storing null means a later getString returns the caller's
        // default, for example getString(key, "") gives "".
        if (value == null) {
            // apply updates the in-memory copy at once and writes to disk in the background, so a
            // get right after it in the same process already sees the new value.
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean isLogin() {
        return getBoolean(ConstantKey.IS_USER_LOGIN, false);
    }

    /**
     * 业务开关，服务器下发 "1" 为开，"0" 为关
     */
    public static boolean isShowVod() {
        // Only the exact text "1" counts as on; a missing key reads as "0", and values such as
        // "true" or " 1" give false.
        return "1".equals(getString(ConstantKey.VOD, "0"));
    }

    public static boolean isShowPay() {
        return "1".equals(getString(ConstantKey.PAY, "0"));
    }

    /**
     * 保存个人信息
     */
    public static void saveMyInfo(UserInfo info) {
        // A null profile returns early, so every field stored before stays as it was instead of
        // being cleared.
        if (info == null) {
            return;
        }
        // Each field goes through setString, so a null getter result deletes that key instead of
        // keeping the previous member's value.
        setString(ConstantKey.USER_ID, info.getId());
        setString(ConstantKey.USER_NAME, info.getMemName());
        setString(ConstantKey.NICK_NAME, info.getMemNickName());
        setString(ConstantKey.USER_AVATAR, info.getMemAvatar());
        setString(ConstantKey.USER_REMARK, info.getRemark());
    }

    public static void showToastInfo(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 复用同一个 Toast，连续提示时只显示最新一条
     */
    public static void showToastAlone(Context context, String msg) {
        // The first call builds the toast from the application Context, so the static field does
        // not keep the calling Activity alive. Later calls only swap the text and show it again,
        // so a quick series of messages ends with just the latest one on screen.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void goToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an Activity from a non-Activity Context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 请求的公共参数，与 ApiUtil 中的相同
     */
    public static void setBaseParams(Context context, HashMap<String, String> baseParams) {
        // A null map is only logged: the caller gets neither an exception nor any parameters.
        if (baseParams == null) {
            Log.d("baseParams", "baseParams ==-->:null");
            return;
        }
        // Fills the caller's map in place, overwriting any entries already stored under these
        // keys.
        baseParams.put("system", "android");
        baseParams.put("device", getDevice());
        // If the package lookup fails, version becomes "" through the stub that
        // getCurrentVersionInfo builds.
        baseParams.put("version", getCurrentVersionInfo(context).versionName);
        baseParams.put("appPackage", getCurrentVersionInfo(context).packageName);
        baseParams.put("deviceId", getDeviceId(context));
        baseParams.put("imsi", getIMSI(context));
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    /**
     * 设备号；没有读取手机状态的权限时用 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        // Tries the telephony device id first. A missing service, an empty id or a
        // SecurityException when the phone-state permission is absent all fall through to
        // ANDROID_ID, and a null ANDROID_ID becomes "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (SecurityException e) {
            Log.d("AppUtil", "getDeviceId: no READ_PHONE_STATE");
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getIMSI(Context context) {
        // Uses the same permission fallback as getDeviceId but has no second source: a missing
        // service, a null subscriber id or a SecurityException all give "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static PackageInfo getCurrentVersionInfo(Context context) {
        // Flag 0 asks for no extra package data. If the lookup throws NameNotFoundException, a
        // stub carrying the package name and an empty versionName is returned, so callers always
        // get an object back.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.packageName = context.getPackageName();
            info.versionName = "";
            return info;
        }
    }

    /**
     * UTF-8 字节的 md5，32 位小写十六进制
     */
    public static String md5(String text) {
        try {
            // Hashes the UTF-8 bytes, so the digest does not depend on the device's default
            // charset; a null text throws NullPointerException from getBytes.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 before formatting, so byte -1 prints
                // as "ff". %02x pads 0x0a to "0a", so the 16-byte digest always gives exactly 32
                // characters.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is treated as unreachable and
            // rethrown as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a connected active network counts as available; no active network, or one that is
        // still connecting, gives false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks at the Wi-Fi network itself, even when some other network is the active one.
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * 定位服务（GPS 或网络定位）是否打开
     */
    public static boolean isGpsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being enabled counts as open; a device without a location service gives
        // false.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean checkConnect() {
        // Same check as isNetworkAvailable but uses the stored application Context, so init must
        // have run first.
        return isNetworkAvailable(appContext);
    }

    public static String getNowTime() {
        // Builds a new formatter on each call rather than sharing one SimpleDateFormat, which is
        // not thread-safe. Locale.US keeps ASCII digits whatever the device locale, and the
        // device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * 播放记录上传的签名，取第一条记录：md5(deviceId|playTime|playLen)
     */
    public static String getPlayLogSign(PrgHistoryInfo first) {
        // Signs only the record passed in, not the whole batch. Example: deviceId "d1", playTime
        // "100" and playLen "30" hash the text "d1|100|30". The pipes keep field boundaries apart,
        // so ("a1","2") and ("a","12") hash different strings.
        return md5(first.getDeviceId() + "|" + first.getPlayTime() + "|" + first.getPlayLen());
    }

    /**
     * 点播的播放记录（type "1"，直播为 "0"）
     */
    public static PrgHistoryInfo getPrgHistoryInfo(Context context, VodInfo vodInfo, String catName) {
        PrgHistoryInfo info = new PrgHistoryInfo(context);
        // The member id is set only for a logged-in user; a guest record keeps whatever the
        // PrgHistoryInfo constructor put there.
        if (isLogin()) {
            info.setMemId(getString(ConstantKey.USER_ID, ""));
        }
        // Type "1" marks an on-demand record. The catalog name comes from the caller, not from
        // vodInfo.
        info.setType("1");
        info.setVodCatalog(catName);
        info.setVodId(vodInfo.getId());
        info.setVodName(vodInfo.getmName());
        info.setVodUrl(vodInfo.getmUrl());
        return info;
    }

    /**
     * 沉浸式状态栏
     */
    public static void setTransparentStatusTitle(Activity activity) {
        // The translucent-status flag exists from KitKat (API 19) on; older versions keep the
        // normal status bar, and setTransparentStatusTitleH then does nothing either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 标题栏加上状态栏的高度（再加 extraPx），内容不被状态栏遮住
     */
    public static void setTransparentStatusTitleH(View view, Context context, int extraPx) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // A negative STATUS_BAR_HEIGHT means the height has not been looked up yet. The first call
        // reads the platform dimen and stores the result (0 if the resource is missing), and later
        // calls reuse it.
        if (ConstantKey.STATUS_BAR_HEIGHT < 0) {
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            ConstantKey.STATUS_BAR_HEIGHT = resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
        }
        // Example: a 24px status bar with extraPx 8 adds 32px to a fixed height and the same 32px
        // to the top padding, so the content keeps its size and sits below the bar.
        int add = ConstantKey.STATUS_BAR_HEIGHT + extraPx;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are left
        // alone, and the added padding alone makes a wrap_content view taller. Calling this twice
        // on the same view adds the amount twice.
        if (lp != null && lp.height > 0) {
            lp.height += add;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + add,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static boolean isShowKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.isActive();
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 拍照保存目录 DCIM/Camera
     */
    public static void createSDCardDir() {
        // Acts only when external storage is mounted; otherwise nothing is created and nothing is
        // logged.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            // An existing directory is left as it is. A failed mkdirs is only logged, so callers
            // cannot assume the folder exists afterwards.
            if (!dir.exists() && !dir.mkdirs()) {
                Log.e("AppUtil", "mkdirs failed: " + dir);
            }
        }
    }

    /**
     * 由相册返回的 content:// uri 得到图片文件路径
     */
    public static String getFilePath(Uri uri, ContentResolver resolver, Activity activity) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Queries just the DATA column; a null cursor gives null.
        Cursor cursor = resolver.query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty result gives null. The finally block closes
            // the cursor on every path, including when getColumnIndexOrThrow throws.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 裁剪返回的图片（return-data 为 true 时在 extras 的 "data" 中）
     */
    public static Bitmap getCroppedBitmap(Intent data) {
        // data must be non-null; with no extras, or no "data" entry in them, the result is null.
        Bundle extras = data.getExtras();
        return extras == null ? null : extras.getParcelable("data");
    }

    /**
     * 把图片保存为一个新文件，返回其路径，失败时返回 null
     */
    public static String saveBitmap(Bitmap bitmap) {
        // Prefers the external cache directory and falls back to the internal one when external
        // storage is unavailable; clearCache empties both.
        File dir = appContext.getExternalCacheDir();
        if (dir == null) {
            dir = appContext.getCacheDir();
        }
        OutputStream out = null;
        try {
            // createTempFile puts a generated part between the prefix and the suffix, so every
            // call makes a new file and never overwrites an earlier image.
            File file = File.createTempFile("IMG_", ".jpg", dir);
            out = new FileOutputStream(file);
            // Always writes JPEG at quality 90, whatever the bitmap came from.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the stream both after a successful compress and after an
            // IOException.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * app 缓存（内部与外部缓存目录）的字节数
     */
    public static long getCacheSize(Context context) {
        // Either directory may be null (for example, with no external storage), and a null one
        // counts as 0 bytes.
        return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    /**
     * 清除 app 的缓存（内部与外部缓存目录下的所有文件）
     */
    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    /**
     * Sums file lengths recursively. A null or missing file counts as 0, and a directory whose
     * listFiles returns null adds 0 instead of failing.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        // 只删文件，保留目录，正在使用的缓存（如 Glide）目录仍然可写
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            } else if (!child.delete()) {
                Log.e("AppUtil", "delete failed: " + child);
            }
        }
    }
}
