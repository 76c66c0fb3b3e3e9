// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.media.AudioCaptureDevice: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.android.media;

public interface AudioCaptureDevice {
    default void setOnConfigureFailed(java.lang.Runnable p0) {  }
    default void setOnConfigured(java.lang.Runnable p0) {  }
}
