// Stand-in for the motu crash-reporter SDK interface IUTCrashCaughtListener: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.crashreporter;

import android.hardware.camera2.CameraDevice;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.List;
import java.util.Map;

public interface IUTCrashCaughtListener {
    Map onCrashCaught(Thread thread, Throwable exception);

    void onMutedChange(boolean isMuted);

    // Not every implementer has this one.
    default void run(Object synchronizedCaptureSession) {
    }

    // Not every implementer has this one.
    default ListenableFuture run(CameraDevice cameraDevice, Object sessionConfigurationCompat, List list) {
        return null;
    }
}
