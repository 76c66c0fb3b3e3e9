// Stand-in for the IM SDK interface ITaskReceiver (com.alibaba.mobileim.utility.ITaskReceiver): the receiver that TaskReceiverMgr forwards tasks and custom data requests to; its members are those that TaskReceiverMgr calls.
package com.alibaba.mobileim.utility;

import android.content.Context;

public interface ITaskReceiver {

    void onTaskBegin(int taskType, Object obj, Runnable callback);

    void onTaskBegin(Context context, int taskType, Object obj, Runnable callback);

    Object getCustomData(int type, Object... data);
}
