/*
 * Wraps a context in AliContextImplProxy at most once. Null yields null, and an existing proxy
 * comes back unchanged instead of being nested.
 */
package com.alibaba.wireless.telescope.anr;

import android.content.Context;

public class AliHookFactory {
    public static Context createContextImplProxy(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof AliContextImplProxy) {
            return context;
        }
        return new AliContextImplProxy(context);
    }
}
