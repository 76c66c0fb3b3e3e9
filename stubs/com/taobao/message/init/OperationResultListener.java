// Stand-in for the message SDK class com.taobao.message.init.OperationResultListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.init;

public class OperationResultListener<K, V> {
    public void onOperationFailed(int p0, String p1, OperationResultModel<Long, Void> p2) { }
    public void onOperationSuccess(OperationResultModel<Long, Void> p0) { }
}
