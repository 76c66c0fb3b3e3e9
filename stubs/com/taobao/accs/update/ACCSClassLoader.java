// Stand-in for the ACCS push-channel SDK class ACCSClassLoader: the class loader for ACCS code,
// which here is the app's own.
package com.taobao.accs.update;

import android.content.Context;

public class ACCSClassLoader {

    private static final ACCSClassLoader INSTANCE = new ACCSClassLoader();

    public static ACCSClassLoader getInstance() {
        return INSTANCE;
    }

    public ClassLoader getClassLoader(Context context) {
        return context != null ? context.getClassLoader() : ACCSClassLoader.class.getClassLoader();
    }
}
