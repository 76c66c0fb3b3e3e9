// Stand-in for the message SDK class com.taobao.messagesdkwrapper.syncsdk.model.SyncTypeIDInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.syncsdk.model;

public class SyncTypeIDInfo {
    private boolean mPersistent;
    private String mSyncId;
    public void setPersistent(boolean p0) { this.mPersistent = p0; }
    public void setSyncId(String p0) { this.mSyncId = p0; }
}
