// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.transfer.ITypeTransfer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.transfer;

public interface ITypeTransfer {
    Object transfer(Object p0);
}
