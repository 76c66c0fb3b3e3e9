// Stand-in for the message SDK class com.taobao.message.sync_sdk.executor.inter.BaseTask (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.sync_sdk.executor.inter;

import com.taobao.message.sync_sdk.common.TaskContext;
import java.util.Map;

public class BaseTask {
    public void execute(TaskContext p0, Object p1) { }
    public void execute(TaskContext p0, Map<String, Object> p1) { }
}
