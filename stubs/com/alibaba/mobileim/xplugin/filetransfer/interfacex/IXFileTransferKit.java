// Stand-in for the IM SDK interface IXFileTransferKit (com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferKit): the view the app's code has of an IM SDK part; the app calls no member of it (a type it names).
package com.alibaba.mobileim.xplugin.filetransfer.interfacex;

public interface IXFileTransferKit {
}
