// Stand-in for the message SDK class com.taobao.message.datasdk.calucatorcenter.model.HasMore (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.model;

public class HasMore {
    public HasMore() {
    }
    public HasMore(boolean p0, boolean p1) {
    }
    private String mOldHasMore;
    private String mNewHasMore;
    public String isNewHasMore() { return mNewHasMore; }
    public String isOldHasMore() { return mOldHasMore; }
}
