/*
 * Checked exception wrapping the runtime failure raised by Camera.open.
 */
package com.youku.laifeng.capture.camera.exception;

public class CameraHardwareException extends Exception {
  public CameraHardwareException(Throwable e) {
    super(e);
  }
}
