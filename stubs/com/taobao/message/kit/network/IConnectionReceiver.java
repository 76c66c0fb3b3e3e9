// Stand-in for the message SDK interface com.taobao.message.kit.network.IConnectionReceiver (outside code, not in the tree):
// only the members that the app's files use, in the form they use them (AccsConnectionAdapter hands it each command it receives).
package com.taobao.message.kit.network;

import java.util.Map;

public interface IConnectionReceiver {
    void onReceive(String p0, Map<String, Object> p1);
}
