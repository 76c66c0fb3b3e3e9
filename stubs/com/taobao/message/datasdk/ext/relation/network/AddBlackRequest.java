// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.network.AddBlackRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.network;

import java.util.HashMap;
import java.util.Map;

public class AddBlackRequest {
    public Object map;
    public Object targetUserId;
    /**
     * The request's fields by name, as the connection adapter sends them.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("map", map);
        requestMap.put("targetUserId", targetUserId);
        return requestMap;
    }
}
