// Stand-in for the message SDK class com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider.linkmonitor.moudle;

public class CountInfo {
    public CountInfo() {
    }
    public CountInfo(long p0, String p1) {
    }
    public CountInfo(String p0) {
    }
    private Object mCountMap;
    private Object mDimensMap;
    public Object getCountMap() { return mCountMap; }
    public Object getDimensMap() { return mDimensMap; }
}
