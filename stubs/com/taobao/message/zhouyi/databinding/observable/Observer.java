// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.observable.Observer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.observable;

public interface Observer {
    void update(Observable observable, Object data);
}
