// Stand-in for the message SDK interface com.taobao.message.kit.network.IBaseConnectionAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.network;

import java.util.Map;

public interface IBaseConnectionAdapter {
    void asyncRequest(String p0, Map<String, Object> p1, IResultListener p2);
    void onReceive(String p0, Map<String, Object> p1);
    void onResponse(int p0, Map<String, Object> p1);
    Map<String, Object> syncRequest(String p0, Map<String, Object> p1);
}
