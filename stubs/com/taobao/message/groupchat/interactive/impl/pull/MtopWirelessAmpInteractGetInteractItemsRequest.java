// Stand-in for the message SDK class com.taobao.message.groupchat.interactive.impl.pull.MtopWirelessAmpInteractGetInteractItemsRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.interactive.impl.pull;

public class MtopWirelessAmpInteractGetInteractItemsRequest {
    private String mSessionViewId;
    public void setSessionViewId(String p0) { this.mSessionViewId = p0; }
}
