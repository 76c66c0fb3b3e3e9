// Stand-in for the message SDK enum com.taobao.message.zhouyi.databinding.model.DataLoadEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.model;

public enum DataLoadEvent {
    NO_NET, NO_DATA, SUCCESS;
}
