/*
 * Shows an update prompt for the UpgradeInfo passed in the launching intent, then downloads the
 * package with a Downloader and shows its progress in kilobytes. The listener receives status
 * texts and byte counts from the downloader's threads, and byte counts go through the handler as
 * message 1003. A failed download comes back as message 1004, which reopens the prompt. The
 * install status closes the progress dialog and finishes the activity.
 */
package com.weltevik.wtv.request.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Window;

import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.UpgradeInfo;

public class UpgradeActivity extends Activity {

    private ProgressDialog progressdialog;
    private Context context;

    private Downloader downloader;
    private int max;

    /**
     * 以上为下载的计数指标
     */

    private UpgradeInfo upgradeInfo;

    /**
     * Matches the exact labels from Downloader.getDownStatus(); the downloading label arrives
     * after every chunk, so the maximum is set again each time.
     */
    DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStatus(String status) {
            if ("正在下载".equals(status)) {
                // Maximum in kilobytes: a 5,242,880-byte file gives 5120, which matches the
                // progress scale used in the handler.
                max = downloader.getDownloadInfo().getFileSize() / 1024;
                progressdialog.setMax(max);
            } else if("安装".equals(status)){
                progressdialog.dismiss();
                finish();
            } else if ("下载".equals(status)) {
                // The idle label follows a failed download; message 1004 reopens the prompt so the
                // user can retry.
                handler.sendEmptyMessage(1004);
            }
        }

        @Override
        public void onDownloadSize(int completeSize, String size) {
            // Bytes go in arg1 and the percent text in obj; the handler uses only the bytes.
            Message msg = Message.obtain();
            msg.what = 1003;
            msg.obj = size;
            msg.arg1 = completeSize;
            handler.sendMessage(msg);
        }

        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        }
    };
    /**
     * 处理信息
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003:

                    String size = (String) msg.obj;
                    int completeSize = msg.arg1;

                    // Bytes become kilobytes by integer division: 3,000,000 bytes shows 2929.
                    progressdialog.setProgress(completeSize / 1024);

                    break;
                case 1004:
                    progressdialog.dismiss();
                    showUpdateVersionDialog(upgradeInfo);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests storage access without waiting for the answer, so the download can start before
        // access is granted.
        verifyStoragePermissions(this); // 动态检测sd存储权限
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;

        Intent intent = getIntent();
        if (intent != null) {
            upgradeInfo = intent.getParcelableExtra("upgradeInfo");
            // getParcelableExtra returns null when the extra is absent, so the intent must carry
            // "upgradeInfo".
            downloader = getDownLoaderByUrlPath(context, upgradeInfo.getAppUrl());
            downloader.register(downloadListener);
            showUpdateVersionDialog(upgradeInfo);
        }
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * 检测sd存储权限
     */
    public void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * 更新版本的弹框提示
     */
    private void showUpdateVersionDialog(final UpgradeInfo upgradeInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(upgradeInfo.getAppName());
        builder.setMessage(upgradeInfo.getRemark());
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.text_update_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadProgress(upgradeInfo.getAppName());

                // download() does blocking network I/O before it starts its worker, so it runs on
                // a thread of its own.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloader.download();

                    }
                }).start();
            }
        });

        // The dialog cannot be cancelled, so without this button the only way out is to update.
        if (!TextUtils.equals(upgradeInfo.getUpgradeState(), "2")) { //强制更新，隐藏稍后更新按钮
            builder.setNegativeButton(R.string.text_update_later, new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
        }

        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    public Downloader getDownLoaderByUrlPath(Context context, final String urlPath) {
        final String fileName = urlPath.substring(urlPath.lastIndexOf("/"));
        final String localfile = "mnt/sdcard/" + fileName;
        return new Downloader(context, urlPath, localfile, 1);
    }

    private void showDownloadProgress(final String desc) {
        // The maximum stays unset until the downloading status arrives.
        progressdialog = new ProgressDialog(context);
        progressdialog.setCancelable(false);
        progressdialog.setTitle(desc);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressdialog.show();
    }

}
