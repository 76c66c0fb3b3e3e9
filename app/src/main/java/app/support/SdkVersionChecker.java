/*
 * Answers API-level questions through one shared instance. Each method reads the application's
 * targetSdkVersion through AppUtil.getApplication() and returns false while no application is
 * available. Every check may instead be answered by the surgeon hook under its own key, which
 * receives the instance as its only argument.
 */
package app.support;

import android.os.Build;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import org.jetbrains.annotations.NotNull;

public final class SdkVersionChecker{

    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final SdkVersionChecker instance = new SdkVersionChecker();
    public final boolean isTargetSdkAtLeast21() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Compares only the declared target level against 21, not the level of the device the app
        // runs on.
        return AppUtil.getApplication() != null && AppUtil.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP;
    }
    public final boolean isTargetSdkAtLeast29() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Both the target level and the device level must be 29 or higher, so an app targeting 29
        // on an older device gets false.
        return AppUtil.getApplication() != null && AppUtil.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q  && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
    public final boolean isTargetSdkAtLeast33(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return AppUtil.getApplication() != null && AppUtil.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU;
    }
    public final boolean isTargetSdkAbove28() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Strictly above 28 means 29 or higher, for both the target level and the device level.
        return AppUtil.getApplication() != null && AppUtil.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P && android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.P;
    }
}
