// Stand-in for the message SDK class com.taobao.message.container.common.action.poster.AsyncPoster (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.action.poster;

public class AsyncPoster {
    public AsyncPoster() {
    }
    public AsyncPoster(Object p0) {
    }
    public void enqueue(Object p0, Object p1) { }
}
