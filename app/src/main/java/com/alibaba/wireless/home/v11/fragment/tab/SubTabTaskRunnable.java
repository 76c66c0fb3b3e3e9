/*
 * Packages three arguments and a type code into a Runnable. run ignores the type and opens the
 * short video recorder, casting thirdArg to Context and firstArg and secondArg to String.
 */
package com.alibaba.wireless.home.v11.fragment.tab;

import android.content.Context;

import com.taobao.message.chat.message.video.util.ShortVideoKitProcesser;

import java.io.Serializable;

public final class SubTabTaskRunnable implements Runnable {
    public final Object firstArg;
    public final Serializable secondArg;
    public final Object thirdArg;
    public final int taskType;

    /**
     * The argument order differs from the field order: the Serializable becomes secondArg, obj
     * becomes firstArg and obj2 becomes thirdArg. Wrong types fail only later, with a
     * ClassCastException in run.
     */
    public SubTabTaskRunnable(int i, Serializable serializable, Object obj, Object obj2) {
        this.taskType = i;
        this.firstArg = obj;
        this.secondArg = serializable;
        this.thirdArg = obj2;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            // Every type expects firstArg and secondArg as Strings and thirdArg as a Context.
            default:
                ShortVideoKitProcesser.openShortVideoRecorder((Context) this.thirdArg, (String) this.firstArg, (String) this.secondArg);
                return;
        }
    }
}
