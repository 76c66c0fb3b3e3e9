/*
 * Checked exception for a camera that opened as null or rejected its parameters.
 */
package com.youku.laifeng.capture.camera.exception;

public class CameraNotSupportException extends Exception {
    public CameraNotSupportException() {
    }
}
