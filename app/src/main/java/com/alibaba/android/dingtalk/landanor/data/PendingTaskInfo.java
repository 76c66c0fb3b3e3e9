/*
 * Snapshots one queued Android Message for reporting, by its queue index and its timing. The
 * constructor keeps the live Handler, Runnable and Message in transient fields that are excluded
 * from JSON, and also stores string forms of them that do get serialised. Timing helpers compare
 * the message's scheduled time with the capture time to tell how long it has waited. Flags mark
 * key, asynchronous and barrier messages.
 */
package com.alibaba.android.dingtalk.landanor.data;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.annotation.JSONField;

public class PendingTaskInfo {
    /**
     * The live objects are for in-process use only; in serialised output, target, callback and
     * copyMessage carry their information as text.
     */
    @JSONField(serialize = false)
    private transient Handler mTargetObj;
    @JSONField(serialize = false)
    private transient Runnable mCallbackObj;
    @JSONField(serialize = false)
    private transient Message mCopyMessageObj;
    String copyMessage;
    /**
     * 任务的序号
     */
    int index;
    /**
     * 消息的执行时间
     */
    long when;
    /**
     * 当前时间
     */
    long curTime;
    /**
     * 执行者
     */
    String target;
    /**
     * 回调
     */
    String callback;
    /**
     * 是否是应用关键信息
     */
    private boolean isKeyMessage;
    private boolean isAsyncMessage;

    public PendingTaskInfo() {
    }

    public PendingTaskInfo(int index, long curTime, long when,
                           Handler msgTarget, Runnable msgCallback, Message msg) {
        this.index = index;
        this.curTime = curTime;
        // As a result, such a message reports getBlockTime 0 and isBlocking false.
        this.when = when == 0 ? curTime : when;      // when为0时置为当前时间
        // String.valueOf gives the text "null" for a missing target, which isBarrier later tests
        // for.
        this.target = String.valueOf(msgTarget);

        this.callback = getCallbackString(msgCallback);

        // Key messages are detected by class name alone: a handler whose class name contains
        // ActivityThread$H, the framework main-thread handler, counts as key.
        this.isKeyMessage = msgTarget != null && msgTarget.getClass().getName().contains("ActivityThread$H");
        // msg must not be null here, because isAsynchronous is called on it, even though
        // copyMessageToString accepts null.
        this.isAsyncMessage = msg.isAsynchronous();
        {
            this.mTargetObj = msgTarget;
            this.mCallbackObj = msgCallback;
            this.mCopyMessageObj = msg;

            this.copyMessage = copyMessageToString(msg);
        }
    }

    private String getCallbackString(Runnable callback) {
        // Builds "Callback (<class name>) {<identity hash in hex>}", so two runnables of the same
        // class stay distinguishable; a null callback gives the text "null".
        return callback == null ? "null" : ("Callback " + "(" +
                callback.getClass().getName() + ")" + " {" + Integer.toHexString(
                System.identityHashCode(callback)) + "}");
    }

    public long getBlockTime() {
        // Example: curTime 2000 and when 1500 give 500 ms of waiting; a message scheduled in the
        // future gives a negative value.
        return when != 0 ? (curTime - when) : 0;
    }

    public boolean isBlocking() {
        return curTime > when;
    }

    public boolean isKeyMessage() {
        return isKeyMessage;
    }

    public boolean isAsyncMessage() {
        return isAsyncMessage;
    }

    /**
     * 是否是同步屏障消息
     */
    public boolean isBarrier() {
        // A barrier is recognised as a message with no target, stored as the text "null", and a
        // positive when.
        return "null".equals(target) && when > 0;
    }

    @JSONField(serialize = false)
    public Handler getTargetObj() {
        return mTargetObj;
    }

    @JSONField(serialize = false)
    public Runnable getCallbackObj() {
        return mCallbackObj;
    }

    @JSONField(serialize = false)
    public Message getCopyMessageObj() {
        return mCopyMessageObj;
    }

    public int getIndex() {
        return index;
    }

    public String getCopyMessage() {
        return copyMessage;
    }

    public long getWhen() {
        return when;
    }

    public long getCurTime() {
        return curTime;
    }

    public String getTarget() {
        return target;
    }

    public String getCallback() {
        return callback;
    }

    public PendingTaskInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public PendingTaskInfo setKeyMessage(boolean isKeyMessage) {
        this.isKeyMessage = isKeyMessage;
        return this;
    }

    public PendingTaskInfo setAsyncMessage(boolean isAsyncMessage) {
        this.isAsyncMessage = isAsyncMessage;
        return this;
    }

    public PendingTaskInfo setCopyMessage(String copyMessage) {
        this.copyMessage = copyMessage;
        return this;
    }

    public PendingTaskInfo setWhen(long when) {
        this.when = when;
        return this;
    }

    public PendingTaskInfo setCurTime(long curTime) {
        this.curTime = curTime;
        return this;
    }

    public PendingTaskInfo setTarget(String target) {
        this.target = target;
        return this;
    }

    public PendingTaskInfo setCallback(String callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 把 Message 的信息转换为字符串
     */
    public static String copyMessageToString(Message msg) {
        // fast path
        if (msg == null) {
            return "null";
        }
        // what and sendingUid are always written; arg1, arg2, obj, replyTo and data appear only
        // when non-zero, non-null or non-empty, so a message with only what=5 set prints "{ what=5
        // sendingUid=<uid>}".
        StringBuilder sb = new StringBuilder().append("{ what=").append(msg.what);
        if (msg.arg1 != 0) {
            sb.append(" arg1=").append(msg.arg1);
        }
        if (msg.arg2 != 0) {
            sb.append(" arg2=").append(msg.arg2);
        }
        if (msg.obj != null) {
            sb.append(" obj=").append(getSafeString(msg.obj));
        }
        sb.append(" sendingUid=").append(msg.sendingUid);
        if (msg.replyTo != null) {
            sb.append(" replyTo=").append(msg.replyTo);
        }
        if (!msg.getData().isEmpty()) {
            sb.append(" data=").append(getSafeString(msg.getData()));
        }

        sb.append("}");
        return sb.toString();
    }

    private static String getSafeString(Object obj) {
        // toString on an arbitrary obj or Bundle can throw; its error message is used instead, so
        // one bad payload does not abort the whole dump.
        try {
            return String.valueOf(obj);
        } catch (Throwable e) {
            return e.getLocalizedMessage();
        }
    }
}
