// Stand-in for the message SDK class com.taobao.message.groupchat.interactive.impl.pull.MtopWirelessAmpInteractGetInteractItemsResponse (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.interactive.impl.pull;

public class MtopWirelessAmpInteractGetInteractItemsResponse {
    public Object getData() { return null; }
}
