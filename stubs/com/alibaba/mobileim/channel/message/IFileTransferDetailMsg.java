// Stand-in for the IM SDK interface IFileTransferDetailMsg (com.alibaba.mobileim.channel.message.IFileTransferDetailMsg): only the members that the app calls.
package com.alibaba.mobileim.channel.message;

public interface IFileTransferDetailMsg {
}
