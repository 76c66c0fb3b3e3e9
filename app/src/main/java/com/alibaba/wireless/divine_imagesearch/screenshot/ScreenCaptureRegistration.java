/*
 * Links a Runnable to an Activity's screen-capture notifications while this object is open. The
 * constructor registers a forwarder on the activity's main executor, so the Runnable runs on the
 * main thread. close removes that same forwarder, so use try-with-resources.
 */
package com.alibaba.wireless.divine_imagesearch.screenshot;

import android.app.Activity;

import androidx.annotation.RequiresApi;


import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * registerScreenCaptureCallback exists only from API level 34.
 */
@RequiresApi(34)
public final class ScreenCaptureRegistration implements AutoCloseable {

    public final Activity activity;
    public final ScreenCaptureForwarder callback;

    public ScreenCaptureRegistration(Activity activity, Runnable runnable) {
        this.activity = activity;
        callback = new ScreenCaptureForwarder(runnable);
        activity.registerScreenCaptureCallback(activity.getMainExecutor(), callback);
    }

    @Override
    public final void close() {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "1")) {
            __surgeon_dispatch.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Unregistering needs the exact instance that was registered, which is why the forwarder
        // is kept in a field.
        activity.unregisterScreenCaptureCallback(callback);
    }
    private static transient ISurgeon $surgeonFlag;

}
