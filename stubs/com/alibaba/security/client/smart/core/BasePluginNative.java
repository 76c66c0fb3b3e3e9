// Stand-in for the security client SDK (com.alibaba.security) class BasePluginNative: only the members the app calls.
package com.alibaba.security.client.smart.core;

import android.content.Context;

/**
 * Base of a native algorithm plugin: initialised with a T, it turns each U into a V. The
 * subclasses load their own native library and do the work.
 */
public abstract class BasePluginNative<T, U, V> {
    protected final Context mContext;

    /** params and instanceId are the plugin's own (a business code or version, an instance or handler id). */
    public BasePluginNative(Context context, String params, long instanceId) {
        this.mContext = context;
    }

    /** The name of the plugin's native library. */
    public abstract String libName();

    public abstract Object init(T input);

    public abstract V predict(U input);

    public abstract void setParams(String params);

    public abstract boolean release();
}
