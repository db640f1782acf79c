/*
 * Decodes a QR code from the camera preview, sends its text with the saved user token to a lookup
 * request, and shows the server message. The camera opens in onResume or after the permission
 * grant and closes in onPause; preview starts once both the camera and the surface exist. Each
 * frame goes to a background decode task unless one is running or a result is already in. A
 * network failure clears the result flag so scanning resumes.
 */
package com.weltevik.wtv.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.myzxing.camera.open.DefaultOpenCameraInterface;
import com.weltevik.wtv.myzxing.camera.open.OpenCameraInterface;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 扫一扫：相机预览帧解码二维码，再查询TV用户购买信息
 */
public class CaptureActivity extends BaseFragmentActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";
    /**
     * Request code that onRequestPermissionsResult checks, so other permission results are ignored
     * here.
     */
    private static final int REQUEST_CAMERA = 1;

    private TextView resultTextView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /** 正在解码（跳过新帧）或已得到结果（不再解码） */
    private boolean decoding;
    /**
     * hasResult is cleared again only when the lookup request fails, which lets the user scan
     * again.
     */
    private boolean hasResult;

    @Override
    public int getContentViewId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        View titleBar = findViewById(R.id.title_bar);
        resultTextView = (TextView) findViewById(R.id.resultTextView);
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        ((SurfaceView) findViewById(R.id.previewView)).getHolder().addCallback(this);
        // Without the permission nothing opens here; onRequestPermissionsResult opens the camera
        // once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty result array, which occurs when the request is interrupted, counts as denied
        // and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            AppUtil.showToastInfo(context, "请允许使用相机后再扫码");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after the permission dialog closes; the null check in openCamera
        // prevents a second open.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause so that it can be opened again later.
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            OpenCameraInterface openCameraInterface = new DefaultOpenCameraInterface();
            camera = openCameraInterface.open();
            // Frames then arrive in onPreviewFrame on the thread that opened the camera, which
            // here is the main thread, so the flags are only touched on that thread.
            camera.setPreviewCallback(this);
            if (surfaceHolder != null) {
                startPreview();
            }
        } catch (Exception e) {
            Log.e(TAG, "open camera failed: " + e);
            // After a failed open, camera stays null, so the next onResume tries again.
            camera = null;
            AppUtil.showToastInfo(context, "相机打开失败");
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "start preview failed: " + e);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Clearing the callback first stops frames from arriving for a camera that is being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    /**
     * 预览帧（NV21），解码在后台进行
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Drops frames while a decode runs or after a result, so at most one task is in flight and
        // frames do not pile up.
        if (decoding || hasResult || data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Set before the task starts; onPostExecute clears it on the main thread when the task
        // ends.
        decoding = true;
        new DecodeTask(size.width, size.height).execute(data);
    }

    private class DecodeTask extends AsyncTask<byte[], Void, String> {
        private final int width;
        private final int height;

        DecodeTask(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        protected String doInBackground(byte[]... params) {
            try {
                // Uses the whole frame with no crop or mirroring; in NV21 the first width times
                // height bytes are the luminance plane, which is all this source reads, for
                // example 307200 bytes for a 640 by 480 preview.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(params[0], width, height,
                        0, 0, width, height, false);
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String text) {
            decoding = false;
            // isFinishing stops a request from starting while the screen closes; hasResult drops a
            // late second result.
            if (text == null || hasResult || isFinishing()) {
                return;
            }
            hasResult = true;
            getUserInfo(text);
        }
    }

    /**
     * 查询TV用户购买信息
     */
    private void getUserInfo(String account) {
        Log.e(TAG, "scan result: " + account);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("account", account);
        Call<Result> call = ApiUtil.getUserInfo(context, params);
        callList.add(call);
        call.enqueue(new CommonCallBack<Result>(context) {
            @Override
            public void commonResponseOK(Response<Result> response) {
                showMsg(response.body().getMsg());
            }

            @Override
            public boolean commonResponseError(Response<Result> response) {
                showMsg(response.body().getMsg());
                return true;
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                showMsg(getString(R.string.text_server_down));
                // Clearing the flag restarts decoding on the next frame, so a failed lookup can be
                // retried by scanning again.
                hasResult = false;
            }
        });
    }

    private void showMsg(String msg) {
        resultTextView.setText(msg);
        AppUtil.showToastInfo(context, msg);
    }
}
