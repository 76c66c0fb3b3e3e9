// Stand-in for the message SDK class com.taobao.message.lab.comfrm.core.AdapterConnector (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.core;

import java.util.List;
import java.util.Map;

public class AdapterConnector {
    public List<String> readStateKey() { return null; }
    public List<String> writeStateKey() { return null; }
    public State mapState(Map<String, State> p0, int p1) { return null; }
    public Map<String, State> publishState(Map<String, State> p0, State p1, int p2) { return null; }
}
