/*
 * Checked exception that carries only a message and is thrown by FEISCamera open and toggleCamera.
 */
package com.alibaba.wireless.divine_imagesearch.capture.renderer.camera;

/**
 * 简单封装
 */
public class FEISCameraException extends Exception {

    public FEISCameraException(String errorMsg) {
        super(errorMsg);
    }

}
