/*
 * The file-transfer plugin calls this factory to get its kit; each call returns a new
 * XFileTransferKitImpl, which holds no shared state beyond a log tag.
 */
package com.taobao.message.xplugin;

import com.taobao.message.filetransfer.message.interfacex.IXFileTransferKit;
import com.taobao.message.filetransfer.message.interfacex.IXFileTransferPluginKitFactory;

public class XFileTransferPluginFactoryImpl implements IXFileTransferPluginKitFactory {
    @Override
    public IXFileTransferKit createFileTransferKit() {
        return new XFileTransferKitImpl();
    }
}
