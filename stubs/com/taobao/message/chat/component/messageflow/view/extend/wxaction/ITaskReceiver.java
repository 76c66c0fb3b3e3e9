// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.view.extend.wxaction.ITaskReceiver
// (outside code, not in the tree): the host's receiver of the tasks that the message flow hands to TaskReceiverMgr (a
// request code, its key and the task to run), and of the custom data the flow asks the host for by a type key.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;

public interface ITaskReceiver {

    void onTaskBegin(int reqCode, Object key, Runnable task);

    void onTaskBegin(Context context, int reqCode, Object key, Runnable task);

    Object getCustomData(int typeKey, Object... args);
}
