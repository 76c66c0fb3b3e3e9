// Stand-in for the message SDK interface com.taobao.message.tree.event.TreeEventManager (outside code, not in the tree):
// the tree events of one account: posted by the tree tasks, observed per tree and node (TreeEventManagerImpl).
package com.taobao.message.tree.event;

import io.reactivex.Observable;

public interface TreeEventManager {
    void post(TreeEvent treeEvent);

    Observable<TreeEvent> toObservable(String treeId, String nodeId, int mode);
}
