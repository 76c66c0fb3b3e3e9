// Stand-in for the message SDK class com.taobao.message.sync_sdk.common.TaskContext (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.sync_sdk.common;

public class TaskContext {
    public boolean isComplete() { return false; }
    public void onComplete() { }
    public void onStart() { }
}
