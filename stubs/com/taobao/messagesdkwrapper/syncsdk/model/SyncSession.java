// Stand-in for the message SDK class com.taobao.messagesdkwrapper.syncsdk.model.SyncSession (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.syncsdk.model;

import java.util.Map;

public class SyncSession {
    public SyncSession() {
    }
    public SyncSession(String p0, String p1) {
    }
    private Object mListener;
    public void setExpired() { }
    public void setListener(Object p0) { this.mListener = p0; }
    public interface Listener {
        void onRebase(DataCallbackRebaseInfo p0);
        void onData(boolean p0, Map<SyncTypeID, java.util.List<SyncMessage>> p1, Map<String, Object> p2, DataCallbackReceiveMsg p3);
    }
}
