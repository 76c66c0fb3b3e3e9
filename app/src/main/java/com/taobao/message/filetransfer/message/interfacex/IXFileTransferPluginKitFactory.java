/*
 * Factory that supplies an IXFileTransferKit implementation on demand.
 */
package com.taobao.message.filetransfer.message.interfacex;

import com.taobao.message.kit.di.IkeepClassForProguard;

public interface IXFileTransferPluginKitFactory extends IkeepClassForProguard {
    IXFileTransferKit createFileTransferKit();
}
