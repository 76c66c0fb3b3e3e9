// Stand-in for the IM SDK interface IYWPushListener (com.alibaba.mobileim.IYWPushListener): only the members that the app calls.
package com.alibaba.mobileim;

public interface IYWPushListener {
    default <T> T onPushMessage(Object p0, Object p1) {
        return null;
    }
}
