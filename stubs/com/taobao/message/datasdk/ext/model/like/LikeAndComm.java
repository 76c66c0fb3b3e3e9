// Stand-in for the message SDK class com.taobao.message.datasdk.ext.model.like.LikeAndComm (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.model.like;

public class LikeAndComm {
    private int mLikeTotal;
    private boolean mLikeStatus;
    public void setLikeStatus(boolean p0) { this.mLikeStatus = p0; }
    public void setLikeTotal(int p0) { this.mLikeTotal = p0; }
}
