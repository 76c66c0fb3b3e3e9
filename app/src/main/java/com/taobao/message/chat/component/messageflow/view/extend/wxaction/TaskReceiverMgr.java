/*
 * Process-wide singleton that forwards task starts and custom-data lookups to one pluggable
 * ITaskReceiver. Until setTaskReceiver is called, beginTask does nothing and getCustomData returns
 * null.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;

public class TaskReceiverMgr {
    private static TaskReceiverMgr s_Instance = new TaskReceiverMgr();
    private ITaskReceiver mReceiver;

    public void beginTask (int reqCode, Object key, Runnable task) {
        // Read into a local once, so a concurrent setTaskReceiver cannot change the receiver
        // between the null check and the call.
        ITaskReceiver receiver = mReceiver;
            if (null != receiver) {
                receiver.onTaskBegin(reqCode, key, task);
            }
    }

    public Object getCustomData(int typeKey, Object ... args) {
        if (mReceiver != null){
            return mReceiver.getCustomData(typeKey,args);
        }
        return null;
    }

    public void beginTask (Context context, int reqCode, Object key, Runnable task) {
            ITaskReceiver receiver =mReceiver;
            if (null != receiver) {
                receiver.onTaskBegin(context, reqCode, key, task);
            }
    }

    public static TaskReceiverMgr getInstance() {
        return s_Instance;
    }

    public void setTaskReceiver(ITaskReceiver receiver) {
        mReceiver = receiver;
    }
}
