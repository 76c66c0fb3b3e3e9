// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.inject.IPairInject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.inject;

public interface IPairInject<T> {
    boolean isPair(String p0, T p1, Object p2);
}
