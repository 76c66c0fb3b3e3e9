// Stand-in for the message SDK interface com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory (outside code, not in the tree):
// makes the sync tasks for a batch of synced biz models.
package com.taobao.message.sync_sdk.executor.inter;

import com.taobao.message.sync_sdk.executor.BizModel;
import java.util.List;

public interface BaseTaskFactory {
    List<BaseTask> createTasks(List<BizModel> p0);
}
