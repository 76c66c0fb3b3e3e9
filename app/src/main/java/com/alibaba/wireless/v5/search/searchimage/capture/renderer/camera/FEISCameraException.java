/*
 * Checked error thrown when a camera cannot be opened or switched.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera;

public class FEISCameraException extends Exception {

    public FEISCameraException(String reason) {
        super(reason);
    }

}
