// Stand-in for the outside class GlobalConstants (com.alibaba.mibezo.kernel.common, not served): the MibeZo plugin kernel: the members that the app calls, with plain default answers.
package com.alibaba.mibezo.kernel.common;

import android.content.Context;

public class GlobalConstants {
    public GlobalConstants() {
    }

    private static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }
}
