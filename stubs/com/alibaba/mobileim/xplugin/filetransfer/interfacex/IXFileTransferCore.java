// Stand-in for the IM SDK interface IXFileTransferCore (com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferCore): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.xplugin.filetransfer.interfacex;

public interface IXFileTransferCore {
    default void getFileTransferUnionConstractDao() {
    }
}
