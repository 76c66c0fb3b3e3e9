// Stand-in for the message SDK class com.taobao.message.sync_sdk.common.TaskContext (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.sync_sdk.common;

public class TaskContext {
    private boolean mComplete;
    public boolean isComplete() { return mComplete; }
    public void onComplete() { }
    public void onStart() { }
}
