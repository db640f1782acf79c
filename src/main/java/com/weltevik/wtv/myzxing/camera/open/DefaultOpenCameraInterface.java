/*
 * Opens the first back-facing camera through android.hardware.Camera, or returns null when the
 * device has none.
 */
package com.weltevik.wtv.myzxing.camera.open;

import android.hardware.Camera;

public final class DefaultOpenCameraInterface implements OpenCameraInterface {

    public Camera open(){
        return Camera.open();
    }
}
