/*
 * Asks the native pref_cat library to turn off the runtime's duplicate-string behaviour, at most
 * once per process. The native call happens only after every gate passes in order: JniHook.init()
 * returns true, PrefCat.load() returns true, and on SDK 29 or newer e.a returns true for the
 * StringFactory class descriptor. A failing gate returns without the native call, and any thrown
 * error is logged.
 */
package com.alibaba.wireless.pref.art;

import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.jnihook.JniHook;
import com.alibaba.wireless.pref.PrefCat;

import java.util.concurrent.atomic.AtomicBoolean;

import org.lsposed.hiddenapibypass.e;

@Keep
public class ArtStringOpt {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "ArtStringOpt";

    private static final AtomicBoolean hasCalled = new AtomicBoolean();

    public static void disableDuplicateString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // getAndSet lets only the first caller through, even if that attempt fails or returns
        // early, so later calls never retry.
        if (hasCalled.getAndSet(true)) {
            return;
        }
        try {
            if (JniHook.init() && PrefCat.load()) {
                // Below SDK 29 the && short-circuits and e.a is not called.
                if (sdkVersion >= 29 && !e.a("Ljava/lang/StringFactory;")) {
                    Log.e(TAG, "addHiddenApiExemptions for 'Ljava/lang/StringFactory;' error");
                    return;
                }
                disableDuplicateStringNative();
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "disableDuplicateString error " + throwable);
        }
    }

    private static native void disableDuplicateStringNative();

    private ArtStringOpt() {

    }
}
