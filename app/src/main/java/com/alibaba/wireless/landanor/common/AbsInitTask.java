/*
 * Base for startup work run as a Runnable, holding the Context given at construction for
 * subclasses to use.
 */
package com.alibaba.wireless.landanor.common;

import android.content.Context;

public abstract class AbsInitTask implements Runnable {

    protected final Context mContext;

    public AbsInitTask(Context context) {
        this.mContext = context;
    }
}
