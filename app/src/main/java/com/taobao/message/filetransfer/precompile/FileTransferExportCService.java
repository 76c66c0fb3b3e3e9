/*
 * Resolves component names to classes for the dynamic container, where only
 * "component.message.flowItem.file" maps to FileMessageView.
 */
package com.taobao.message.filetransfer.precompile;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.filetransfer.message.FileMessageView;

/**
 * Export component service
 *
 */
public class FileTransferExportCService extends ExportComponentService {

    @Override
    public Class<? extends IComponentized> getClassByName(String name) {
        switch (name) {
            case "component.message.flowItem.file":
                return FileMessageView.class;
            default:
                // Every other name yields null instead of throwing.
                return null;
        }
    }

}
