// Stand-in for the message SDK interface com.taobao.message.lab.comfrm.core.Connector (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.core;

import java.util.Map;

public interface Connector<T> {
    Map publishState(Object p0, T p1);
    Map publishState(Map p0, T p1);
    T mapState(Object p0);
    T mapState(Map p0);
    Object readStateKey();
    Object writeStateKey();
}
