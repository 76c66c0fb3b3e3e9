// Stand-in for the IM SDK interface IFileTransferMsg (com.alibaba.mobileim.channel.message.IFileTransferMsg): only the members that the app calls.
package com.alibaba.mobileim.channel.message;

public interface IFileTransferMsg {
}
