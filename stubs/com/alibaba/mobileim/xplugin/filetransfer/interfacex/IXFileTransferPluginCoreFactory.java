// Stand-in for the IM SDK interface IXFileTransferPluginCoreFactory (com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferPluginCoreFactory): ixfile transfer plugin core factory: the members the app calls.
package com.alibaba.mobileim.xplugin.filetransfer.interfacex;

public interface IXFileTransferPluginCoreFactory {
    default <T> T createFileTransferCore() {
        return null;
    }
}
