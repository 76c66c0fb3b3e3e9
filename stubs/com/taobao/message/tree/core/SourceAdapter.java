// Stand-in for the message SDK interface com.taobao.message.tree.core.SourceAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core;

import io.reactivex.Observable;

import java.util.List;

public interface SourceAdapter {
    void enableEvent(boolean p0);
    Observable<List<DynamicData>> getContentNode();
    void timeoutHandle(List<DynamicData> p0);
}
