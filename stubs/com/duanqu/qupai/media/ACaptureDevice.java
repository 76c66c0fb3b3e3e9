// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.media.ACaptureDevice: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.media;

public class ACaptureDevice {
    public ACaptureDevice() { }
    public ACaptureDevice(android.os.Looper p0, java.lang.Object p1) { }
    public android.os.Looper getLooper() { return null; }
    public void notifyConfigurationChange() {  }
    protected boolean onCreate() { return false; }
    protected void onDestroy() {  }
    protected boolean onSetup() { return false; }
    protected boolean onStart() { return false; }
    protected void onStop() {  }
}
