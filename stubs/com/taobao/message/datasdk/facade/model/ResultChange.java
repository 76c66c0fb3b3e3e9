// Stand-in for the message SDK class com.taobao.message.datasdk.facade.model.ResultChange (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.model;

public class ResultChange<K, V> {
    public ResultChange() {
    }
    public ResultChange(int p0, Object p1, Object p2) {
    }
    public ResultChange(int p0, ResultData p1, Object p2) {
    }
}
