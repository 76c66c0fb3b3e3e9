// Stand-in for the IM SDK interface IXFileTransferPluginCoreFactory (com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferPluginCoreFactory): ixfile transfer plugin core factory: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.filetransfer.interfacex;

public interface IXFileTransferPluginCoreFactory {
    default com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferCore createFileTransferCore() {
        return null;
    }
}
