// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.observable.LinkObserver (outside code, not in the tree):
// an observer that Observable keeps apart and tells of changes made to sync a model.
package com.taobao.message.zhouyi.databinding.observable;

public interface LinkObserver extends Observer {
}
