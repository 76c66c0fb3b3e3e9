/*
 * Starts the PrefetchX singleton from an Application, through a launcher object that can be
 * serialized.
 */
package com.alibaba.android.prefetchx;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

public class PrefetchXLauncher implements Serializable {

    private static final long serialVersionUID = -8810965795436093671L;


    public void init(Application application, HashMap<String, Object> options) {
        try {
            PrefetchX.getInstance().init(application);
            // Runs only after init returns normally; any Throwable from either call is logged as a
            // warning instead of propagating.
            PrefetchX.getInstance().prepare();
        } catch (Throwable e) {
            PFLog.w("PrefetchX", "error in PrefetchX init.", e);
        }
    }

}
