/*
 * Reads a MessageQueue's pending messages by reflection, starting at the mMessages head and
 * following each Message's next link. getNextField resolves and caches that link field.
 * getMessageQueueSize counts the chain, and collect turns up to maxCount entries into
 * PendingTaskInfo records through createPendingTaskInfo. Both walks hold the queue's monitor
 * throughout.
 */
package com.alibaba.android.dingtalk.anrcanary.utils;

import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.reflect.ReflectUtils;
import com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PendingTaskUtils {
    private static Field sNextField;

    /**
     * Returns 0 for a null or empty queue, or when the next field cannot be resolved. An access
     * failure partway through returns the count reached so far.
     */
    public static int getMessageQueueSize(MessageQueue queue) {
        if (queue == null) {
            return 0;
        }
        synchronized (queue) {
            // noinspection ConstantConditions
            Message mOMessage = (Message) ReflectUtils.getWithoutThrow(MessageQueue.class, "mMessages", queue);
            if (mOMessage == null) {
                return 0;
            }
            final Field field = getNextField();
            if (field == null) {
                return 0;
            }
            int index = 0;
            while (mOMessage != null) {
                index++;
                try {
                    mOMessage = (Message) field.get(mOMessage);
                } catch (IllegalAccessException e) {
                    ACLog.e("[MessageQueueSize]", e);
                    mOMessage = null;
                }

            }
            return index;
        }
    }

    /**
     * A maxCount of 0 or less means no limit; with maxCount 2 and five messages, entries get
     * indices 0 and 1. Every entry shares one nowMillis, so their delays are comparable.
     */
    public static List<PendingTaskInfo> collect(MessageQueue queue, int maxCount) {
        if (queue == null) {
            return Collections.emptyList();
        }
        synchronized (queue) {
            // noinspection ConstantConditions
            Message mOMessage = (Message) ReflectUtils.getWithoutThrow(MessageQueue.class, "mMessages", queue);
            if (mOMessage == null) {
                return Collections.emptyList();
            }
            final Field field = getNextField();
            if (field == null) {
                return Collections.emptyList();
            }
            final List<PendingTaskInfo> pendingDelayTaskList = new ArrayList<>();
            int index = 0;
            final long nowMillis = SystemClock.uptimeMillis();
            while (mOMessage != null) {
                if (maxCount > 0 && index >= maxCount) {
                    break;
                }
                pendingDelayTaskList.add(createPendingTaskInfo(index, mOMessage, nowMillis));
                index++;
                try {
                    mOMessage = (Message) field.get(mOMessage);
                } catch (IllegalAccessException e) {
                    ACLog.e("[PendingTaskCollect]", e);
                    mOMessage = null;
                }

            }
            return pendingDelayTaskList;
        }
    }

    /**
     * Double-checked under the class lock, so concurrent first callers do not repeat the lookup. A
     * failed lookup leaves the field null and is retried on the next call.
     */
    public static Field getNextField() {
        if (sNextField == null) {
            synchronized (PendingTaskUtils.class) {
                if (sNextField == null) {
                    try {
                        Field field = Message.class.getDeclaredField("next");
                        field.setAccessible(true);
                        sNextField = field;
                    } catch (NoSuchFieldException e) {
                        ACLog.e("[PendingTaskDump]", e);
                    }
                }
            }
        }
        return sNextField;
    }


    /**
     * Message.copyFrom copies the data fields but not when, target or callback, so those three are
     * read from the original. The copy keeps the data even if the queue later reuses the original.
     */
    public static PendingTaskInfo createPendingTaskInfo(int index, final Message message, final long nowMillis) {
        final Message messageClone = new Message();
        //noinspection ConstantConditions
        messageClone.copyFrom(message);

        long messageWhen = message.getWhen();
        // A when of 0 or less, as for a message posted at the queue front, is recorded as
        // nowMillis.
        if (messageWhen <= 0) {
            messageWhen = nowMillis;
        }
        return new PendingTaskInfo(index, nowMillis, messageWhen, message.getTarget(), message.getCallback(), messageClone);
    }
}
