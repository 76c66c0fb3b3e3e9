// Stand-in for the message SDK class com.taobao.message.kit.provider.init.InitLifeCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider.init;

import java.util.Map;

public class InitLifeCallback {
    public void callback(String p0, Object p1) { }
    public void callback(String p0, Map<String, Object> p1) { }
}
