// Stand-in for the message SDK class com.taobao.message.groupchat.interactive.impl.pull.MtopWirelessAmpInteractGetInteractItemsResponse (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.interactive.impl.pull;

import java.util.Map;
import mtopsdk.mtop.domain.BaseOutDo;

public class MtopWirelessAmpInteractGetInteractItemsResponse extends BaseOutDo {
    private Map<String,Map<String,String>> mData;
    public Map<String,Map<String,String>> getData() { return mData; }
}
