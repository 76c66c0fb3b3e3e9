// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.model.IListAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.model;

public interface IListAdapter {
    Object getData();
    Object getItemData();
    int itemPosition();
}
