// Stand-in for the message SDK class com.taobao.message.tree.ticker.TickerTask (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.ticker;

public class TickerTask {
    public TickerTask() {
    }
    public TickerTask(Object p0, Object p1, long p2) {
    }
}
