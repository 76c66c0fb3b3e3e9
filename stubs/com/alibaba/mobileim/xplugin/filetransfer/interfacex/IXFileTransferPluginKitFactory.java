// Stand-in for the IM SDK interface IXFileTransferPluginKitFactory (com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferPluginKitFactory): makes the parts of an IM plugin; no plugin is loaded here (only the members that the app calls).
package com.alibaba.mobileim.xplugin.filetransfer.interfacex;

public interface IXFileTransferPluginKitFactory {
    default com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferKit createFileTransferKit() {
        return null;
    }
}
