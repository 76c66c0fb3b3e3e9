// Stand-in for the IM SDK interface IXFileTransferKit (com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferKit): only the members that the app calls.
package com.alibaba.mobileim.xplugin.filetransfer.interfacex;

public interface IXFileTransferKit {
}
