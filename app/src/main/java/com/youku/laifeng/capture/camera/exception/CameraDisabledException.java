/*
 * Checked exception thrown when device policy has disabled the camera.
 */
package com.youku.laifeng.capture.camera.exception;

public class CameraDisabledException extends Exception {
    public CameraDisabledException() {
    }
}
