// Stand-in for the message SDK interface com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.sync_sdk.executor.inter;

public interface BaseTaskFactory {
    Object createTasks(Object p0);
}
