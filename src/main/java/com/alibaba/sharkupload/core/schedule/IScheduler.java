package com.alibaba.sharkupload.core.schedule;

import task.BoundItemClickListener;

public interface IScheduler {

    String TAG = "IScheduler";

    /**
     * Ten minutes in milliseconds: 1000 * 60 * 10 = 600000.
     */
    long MaxFreeTime = 1000 * 60 * 10;

    void addDelay(BoundItemClickListener task, long delay);

    void finish(BoundItemClickListener task);

    void cancel(BoundItemClickListener task);
}
