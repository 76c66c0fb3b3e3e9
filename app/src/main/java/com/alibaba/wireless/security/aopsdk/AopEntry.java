package com.alibaba.wireless.security.aopsdk;

import android.content.Context;

/**
 * Start of the AOP layer: given the application once, at launch, before delegates are added to
 * the manager's chain.
 */
public final class AopEntry {

    private static volatile Context sContext;

    private AopEntry() {
    }

    public static synchronized void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
