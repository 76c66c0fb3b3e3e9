// Stand-in for the message SDK class com.taobao.message.sync_sdk.RetryCountSyncRebaseHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.sync_sdk;

public class RetryCountSyncRebaseHandler {
    public RetryCountSyncRebaseHandler() {
    }
    public RetryCountSyncRebaseHandler(Object p0) {
    }
}
