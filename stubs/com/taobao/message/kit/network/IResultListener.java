// Stand-in for the message SDK interface com.taobao.message.kit.network.IResultListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.network;

import java.util.Map;

public interface IResultListener {
    void onResult(int p0, Map<String, Object> p1);
}
