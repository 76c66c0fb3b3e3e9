/*
 * Declares scheduling operations on AbUploadUnit tasks: queue one with a delay, mark it finished,
 * or cancel it.
 */
package com.alibaba.sharkupload.core.schedule;

import com.alibaba.sharkupload.core.AbUploadUnit;

public interface IScheduler {

    String TAG = "IScheduler";

    /**
     * Ten minutes in milliseconds: 1000 * 60 * 10 = 600000.
     */
    long MaxFreeTime = 1000 * 60 * 10;

    void addDelay(AbUploadUnit task, long delay);

    void finish(AbUploadUnit task);

    void cancel(AbUploadUnit task);
}
