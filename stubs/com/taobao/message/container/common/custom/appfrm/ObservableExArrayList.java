// Stand-in for the message SDK class com.taobao.message.container.common.custom.appfrm.ObservableExArrayList (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.custom.appfrm;

import java.util.ArrayList;

public class ObservableExArrayList<T> {
    public Object get(int p0) { return null; }
    public void reset(Object p0) { }
    public void reset(ArrayList p0) { }
    public Object size() { return null; }
}
