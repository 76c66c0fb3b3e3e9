// Stand-in for the message SDK class com.taobao.message.groupchat.interactive.impl.pull.MtopWirelessAmpInteractGetInteractItemsRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.interactive.impl.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopWirelessAmpInteractGetInteractItemsRequest implements IMTOPDataObject {
    private String mSessionViewId;
    private String mMsgId;
    public void setMsgId(String p0) { this.mMsgId = p0; }
    public void setSessionViewId(String p0) { this.mSessionViewId = p0; }
}
