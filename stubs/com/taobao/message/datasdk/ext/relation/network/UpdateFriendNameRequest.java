// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.network.UpdateFriendNameRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.network;

import java.util.HashMap;
import java.util.Map;

public class UpdateFriendNameRequest {
    public Object friendUserId;
    public Object remarkName;
    /**
     * The request's fields by name, as the connection adapter sends them.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("friendUserId", friendUserId);
        requestMap.put("remarkName", remarkName);
        return requestMap;
    }
}
