/*
 * Result holder for frame orientation in degrees, flip flags and camera facing.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera;

public class FEISCameraRotationInfo {
    public int orientation;
    public boolean flipHorizontally;
    public boolean flipVertically;
    public int facing;
}
