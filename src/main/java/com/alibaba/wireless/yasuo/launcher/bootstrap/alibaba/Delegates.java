/*
 * Provides static launcher helpers. invokeProvision runs the stored provision callback at most
 * once per process, guarded by an atomic flag. create returns a new unbound launcher delegate, and
 * first checks provision state when the process name equals the package name.
 */
package com.alibaba.wireless.yasuo.launcher.bootstrap.alibaba;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.yasuo.launcher.bootstrap.AppDelegateInner;
import com.alibaba.wireless.yasuo.launcher.bootstrap.Options;
import com.alibaba.wireless.yasuo.launcher.bootstrap.state.ProvisionState;

import java.util.concurrent.atomic.AtomicBoolean;

public class Delegates {

    private static AtomicBoolean sProvisioned = new AtomicBoolean(false);

    private static ProvisionState.ProvisionCallback sProvisioner = null;

    public static boolean invokeProvision(String from, String className) {
        if (sProvisioner != null) {
            Log.e("Delegates", "invoke provision for " + className + " of " + from);
            // compareAndSet lets only the first caller run the callback and get true. Every later
            // call returns false. When no callback is stored, the method returns false and the
            // flag is left untouched.
            if (sProvisioned.compareAndSet(false, true)) {
                sProvisioner.onProvisioned(false, null);
                return true;
            }
        }
        return false;
    }

    public static AppDelegateInner create(Application application, Options options) {
        if (TextUtils.equals(options.packageName, options.processName)) {
            // The result is discarded, and the check runs only when the package and process names
            // match.
            ProvisionState.isProvisioned(application);
        }
        // The delegate is returned unbound, so bindApp must be called before any lifecycle method.
        return new com.alibaba.wireless.yasuo.launcher.bootstrap.alibaba.AppDelegate();
    }

}
