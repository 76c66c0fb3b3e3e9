/*
 * Holds an optional cancel flag; isCancelled reports false until a flag is set, then defers to
 * that flag.
 */
package com.taobao.android.weex_framework.pool.thread;

import com.taobao.android.muise_sdk.pool.thread.CancelFlag;

public class ICancellable {
    protected CancelFlag flag;

    public boolean isCancelled() {
        return null != flag ? flag.isCancelled() : false;
    }

    public void setFlag(CancelFlag flag) {
        this.flag = flag;
    }
}
