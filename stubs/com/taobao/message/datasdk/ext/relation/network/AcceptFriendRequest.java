// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.network.AcceptFriendRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.network;

import java.util.HashMap;
import java.util.Map;

public class AcceptFriendRequest {
    public Object channel;
    public Object feedId;
    public Object operation;
    public Object shareUserId;
    /**
     * The request's fields by name, as the connection adapter sends them.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("channel", channel);
        requestMap.put("feedId", feedId);
        requestMap.put("operation", operation);
        requestMap.put("shareUserId", shareUserId);
        return requestMap;
    }
}
