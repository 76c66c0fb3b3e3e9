// Stand-in for the Taopai short-video SDK class com.taobao.taopai.media.android.DefaultAudioCaptureDevice: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.media.android;

public class DefaultAudioCaptureDevice {
    private com.taobao.tixel.api.function.TriConsumer mOnConfigureFailed;
    private com.taobao.tixel.api.function.BiConsumer mOnConfigured;
    private boolean mPermissionGranted;
    public DefaultAudioCaptureDevice() { }
    public DefaultAudioCaptureDevice(android.os.Handler p0) { }
    public void close() {  }
    public void configure(int p0, android.media.MediaFormat p1) {  }
    public boolean isEnableInput() { return false; }
    public void realize() {  }
    public void setOnConfigureFailed(com.taobao.tixel.api.function.TriConsumer p0) { this.mOnConfigureFailed = p0; }
    public void setOnConfigured(com.taobao.tixel.api.function.BiConsumer p0) { this.mOnConfigured = p0; }
    public void setPermissionGranted(boolean p0) { this.mPermissionGranted = p0; }
    public void unrealize() {  }
}
