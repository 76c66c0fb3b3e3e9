// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.view.CameraView: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.embed.camera.view;

public class CameraView {
    public static final String FACING_BACK = "FACING_BACK";
    public static final String FACING_FRONT = "FACING_FRONT";
    public static final String FLASH_AUTO = "FLASH_AUTO";
    public static final String FLASH_OFF = "FLASH_OFF";
    public static final String FLASH_ON = "FLASH_ON";
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public CameraView() {
        }
    public CameraView(android.content.Context p0) {
            this.args = new Object[]{p0};
        }
    public void setOnFrameCallback(Object p0) {}
    public void stop() {}
    public boolean isCameraOpened() { return false; }
    public boolean isCameraParamInit() { return false; }
    public android.content.Context getContext() { return null; }
    public void takePicture(Object p0) {}
    public void start() {}
    public android.hardware.Camera.Size updatePreviewSizeUsingCurrentParams(com.alibaba.triver.embed.camera.base.Size p0) { return null; }
    public void restorePreviewSize() {}
    public Object getFacing() { return null; }
    public Object getFlash() { return null; }
    public void forceLayout() {}
    public void setFacing(int p0) {}
    public void setFlash(int p0) {}
    public void setAspectRatio(Object p0) {}
}
