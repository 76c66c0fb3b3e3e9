// Stand-in for the IM SDK interface IYWPushListener (com.alibaba.mobileim.IYWPushListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim;

public interface IYWPushListener {
    default <T> T onPushMessage(Object p0, Object p1) {
        return null;
    }
}
