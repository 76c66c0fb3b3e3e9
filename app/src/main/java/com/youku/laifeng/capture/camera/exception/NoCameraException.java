/*
 * Checked exception thrown when the camera list has no entries.
 */
package com.youku.laifeng.capture.camera.exception;

public class NoCameraException extends Exception {
    public NoCameraException() {
    }
}
