package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.Looper;
import android.os.MessageQueue;

import com.alibaba.android.dingtalk.anrcanary.utils.PendingTaskUtils;
import com.alibaba.android.dingtalk.landanor.data.PendingTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages waiting in the main thread's queue at the time of an ANR dump.
 */
public final class PendingTaskTracker {

    /** At most this many waiting messages are described in a dump. */
    private static final int MAX_PENDING_TASKS = 100;

    /** How many messages the main queue held at the last dump, described or not. */
    public static volatile int taskCount;

    private PendingTaskTracker() {
    }

    /**
     * Reads the main queue: its size goes to taskCount, its first MAX_PENDING_TASKS messages come
     * back in queue order.
     */
    public static List<PendingTaskInfo> dumpPendingTasks() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        taskCount = PendingTaskUtils.getMessageQueueSize(queue);
        return new ArrayList<PendingTaskInfo>(PendingTaskUtils.collect(queue, MAX_PENDING_TASKS));
    }
}
