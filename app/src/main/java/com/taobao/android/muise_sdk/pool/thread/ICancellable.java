/*
 * Base class for tasks that poll isCancelled so they can skip work after being cancelled.
 */
package com.taobao.android.muise_sdk.pool.thread;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 可取消任务
 */
public class ICancellable {
    protected CancelFlag flag;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    void setFlag(CancelFlag flag) {
        this.flag = flag;
    }

    protected boolean isCancelled() {
        // A null flag, as before postAtTime sets one, reads as not cancelled.
        return (flag != null && flag.isCancelled());
    }
}
