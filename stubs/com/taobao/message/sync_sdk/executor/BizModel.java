// Stand-in for the message SDK class com.taobao.message.sync_sdk.executor.BizModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.sync_sdk.executor;

public class BizModel {
    public BizModel() {
    }
    public BizModel(long p0, String p1, Object p2, String p3, long p4, String p5) {
    }
    private String mBizData;
    public String getBizData() { return mBizData; }
}
