// Stand-in for the message SDK interface com.taobao.message.kit.network.IResultListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.network;

import java.util.HashMap;
import java.util.Map;

public interface IResultListener {
    Object onResult(int p0, Object p1);
    Object onResult(int p0, HashMap<String,Object> p1);
    void onResult(int p0, Map<String, Object> p1);
}
