// Stand-in for the message SDK class com.taobao.message.datasdk.facade.model.Reason (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// Why a data change happened: a name (such as "addCacheData") and the data it concerns.
package com.taobao.message.datasdk.facade.model;

public class Reason {
    private String mName;
    private Object mData;

    public Reason() {
    }
    public Reason(String p0, Object p1) {
        this.mName = p0;
        this.mData = p1;
    }
    public String getName() { return mName; }
}
