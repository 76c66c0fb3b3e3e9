/*
 * Binds the name "component.message.flowItem.file" to FileMessageView in the shared ClassPool:
 * register stores the mapping and preload asks the pool to preload that name.
 */
package com.taobao.message.filetransfer.precompile;

import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.filetransfer.message.FileMessageView;
import com.taobao.message.kit.util.Env;

/**
 * Batch preload component
 */
public class FileTransferExportCRegister {
    /**
     * Uses the same name string as register and FileTransferExportCService, so all three must
     * change together.
     */
    public static void preload() {
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.file");
    }

    public static void register() {
        ClassPool.instance().put("component.message.flowItem.file", FileMessageView.class);
    }

}
