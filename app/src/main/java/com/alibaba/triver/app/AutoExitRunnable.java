/*
 * A Runnable that exits an App when run, holding it only through a WeakReference so that a posted
 * instance does not keep the App reachable. If the App was null at construction or has since been
 * collected, running it does nothing.
 */
package com.alibaba.triver.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;

public class AutoExitRunnable implements Runnable{
    private WeakReference<App> mAppRef;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public AutoExitRunnable(App app) {
        if (app != null) {
            mAppRef = new WeakReference<>(app);
        }
    }

    @Override
    public void run() {
        if (mAppRef != null && mAppRef.get() != null) {
            mAppRef.get().exit();
        }
    }
}
