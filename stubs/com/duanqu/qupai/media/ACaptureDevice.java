// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.media.ACaptureDevice: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.media;

public class ACaptureDevice {
    public ACaptureDevice() { }
    public android.os.Looper getLooper() { return null; }
    public void notifyConfigurationChange() {  }
    public boolean onCreate() { return false; }
    public void onDestroy() {  }
    public boolean onSetup() { return false; }
    public boolean onStart() { return false; }
    public void onStop() {  }
}
