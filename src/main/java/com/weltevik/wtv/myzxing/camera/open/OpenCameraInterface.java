/*
 * Single-method contract for getting an opened android.hardware.Camera, implemented by
 * DefaultOpenCameraInterface.
 */
package com.weltevik.wtv.myzxing.camera.open;

import android.hardware.Camera;

public interface OpenCameraInterface {
    Camera open();
}
