// Stand-in for the message SDK class com.taobao.message.datasdk.calucatorcenter.inject.BigCursor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.inject;

public class BigCursor<K, V> {
    public Object newCursor;
    public boolean newHasMore;
    public Object oldCursor;
    public boolean oldHasMore;
}
