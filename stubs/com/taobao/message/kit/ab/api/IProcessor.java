// Stand-in for the message SDK class com.taobao.message.kit.ab.api.IProcessor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.ab.api;

import java.util.Map;

public class IProcessor {
    public void process(String p0, String p1, String p2, Object p3) { }
    public void process(String p0, String p1, String p2, Map<String,String> p3) { }
}
