// Stand-in for the message SDK class com.taobao.message.lab.comfrm.core.Adapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.core;

import java.util.List;

public class Adapter {
    public int itemCount(Object p0) { return 0; }
    public List<Dependency> pool() { return null; }
    public String select(Object p0, int p1) { return null; }
}
