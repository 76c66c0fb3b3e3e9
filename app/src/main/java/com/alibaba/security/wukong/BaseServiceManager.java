/*
 * Subclasses capture ContextManager's context when constructed, so any built before its init get
 * null.
 */
package com.alibaba.security.wukong;

import android.content.Context;

public abstract class BaseServiceManager {

    public Context mContext;

    public BaseServiceManager() {
        this.mContext = ContextManager.getInstance().getContext();
    }
}
