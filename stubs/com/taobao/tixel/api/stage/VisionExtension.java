// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.stage.VisionExtension: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.stage;

public interface VisionExtension {
    default void close() {  }
    default com.taobao.tixel.api.android.camera.PreviewReceiver getBufferConsumer() { return null; }
    default void setDeviceOrientation(int p0) {  }
}
