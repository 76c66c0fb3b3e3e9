// Stand-in for the message SDK enum com.taobao.message.datasdk.calucatorcenter.inject.Direction (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.inject;

public enum Direction {
    ;
    public static Direction Newer;
    public static Direction Older;
    public static class Older {
    }
}
