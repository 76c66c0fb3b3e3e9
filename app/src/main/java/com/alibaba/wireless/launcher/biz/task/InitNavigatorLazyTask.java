/*
 * Runs the Navn router's lazyInit step as a launcher task of its own, separate from the tasks that
 * register interceptors, redirectors and triggers.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.nav.Navn;

import java.util.HashMap;

public class InitNavigatorLazyTask extends com.taobao.android.launcher.biz.task.a_2 {

    public InitNavigatorLazyTask(String debugTag) {
        super(debugTag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        Navn.from().lazyInit();
    }
}
