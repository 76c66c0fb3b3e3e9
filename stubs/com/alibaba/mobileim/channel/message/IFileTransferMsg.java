// Stand-in for the IM SDK interface IFileTransferMsg (com.alibaba.mobileim.channel.message.IFileTransferMsg):
// a file-transfer message of the channel: a message (IMsg) that carries the description of the file sent
// (its file meta, a JSON text). The tree's MessageItem gives it.
package com.alibaba.mobileim.channel.message;

public interface IFileTransferMsg extends IMsg {
    /** The description of the file sent (the file meta the message carries). */
    String getFileMeta();
}
