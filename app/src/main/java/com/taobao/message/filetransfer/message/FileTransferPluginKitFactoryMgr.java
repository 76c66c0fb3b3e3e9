/*
 * Process-wide holder that lazily creates the file-transfer plugin factory from a class name
 * through ClsInstanceCreator.createInstance. FilePresenter asks it for the factory on every file
 * click.
 */
package com.taobao.message.filetransfer.message;

import com.taobao.message.filetransfer.message.interfacex.IXFileTransferPluginKitFactory;
import com.taobao.message.kit.di.ClsInstanceCreator;

public class FileTransferPluginKitFactoryMgr extends ClsInstanceCreator {
    private static FileTransferPluginKitFactoryMgr instance = new FileTransferPluginKitFactoryMgr();
    private volatile IXFileTransferPluginKitFactory mPluginFactory;
    private boolean inited;

    public static FileTransferPluginKitFactoryMgr getInstance() {
        return instance;
    }

    public IXFileTransferPluginKitFactory getPluginFactory() {
        // The lookup uses a double check. inited is set after the first attempt even when it
        // yields null, so a missing plugin is looked up only once, and later calls return null
        // without taking the lock.
        if (mPluginFactory == null && !inited) {
            synchronized (FileTransferPluginKitFactoryMgr.class) {
                if (mPluginFactory == null && !inited) {
                    mPluginFactory = (IXFileTransferPluginKitFactory) createInstance("com.taobao.message.xplugin.XFileTransferPluginFactoryImpl");
                }
                inited = true;
            }
        }
        return mPluginFactory;
    }

    public String getPluginNotFoundHint() {
        // The hint text asks the user to integrate the file transfer module.
        return "请集成文件传输模块";

    }
}
