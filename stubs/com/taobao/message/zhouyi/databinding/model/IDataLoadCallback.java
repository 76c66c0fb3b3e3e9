// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.model.IDataLoadCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.model;

public interface IDataLoadCallback {
    void onError(String p0, String p1, Object p2);
    void onLoadEvent(DataLoadEvent p0);
}
