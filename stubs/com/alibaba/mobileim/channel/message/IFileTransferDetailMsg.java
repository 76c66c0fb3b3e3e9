// Stand-in for the IM SDK interface IFileTransferDetailMsg (com.alibaba.mobileim.channel.message.IFileTransferDetailMsg): the view the app's code has of an IM SDK part; the app calls no member of it (a type it names).
package com.alibaba.mobileim.channel.message;

public interface IFileTransferDetailMsg {
}
