// Stand-in for the message SDK interface com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.sync_sdk.executor.inter;

import com.taobao.message.sync_sdk.executor.BizModel;
import java.util.List;

public interface BaseTaskFactory {
    List<BaseTask> createTasks(Object p0);
    List<BaseTask> createTasks(List<BizModel> p0);
}
