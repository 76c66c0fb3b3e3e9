// Stand-in for the message SDK interface com.taobao.message.lab.comfrm.core.Connector (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.core;

import java.util.List;
import java.util.Map;

public interface Connector<T extends State> {
    // The state map handed over as an Object is the same map.
    default Map<String, T> publishState(Object p0, T p1) { return publishState((Map<String, T>) p0, p1); }
    Map<String, T> publishState(Map<String, T> p0, T p1);
    default T mapState(Object p0) { return mapState((Map) p0); }
    T mapState(Map p0);
    List<String> readStateKey();
    List<String> writeStateKey();
}
