/*
 * Registers file transfer with the chat message flow: it runs the generated export register,
 * assigns a converter for message type 107 and maps that type to the file flow item component.
 */
package com.taobao.message.filetransfer;

import com.taobao.message.chat.component.messageflow.base.IGetItemNameListener;
import com.taobao.message.chat.component.messageflow.convert.MessageViewConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.message.ComponentMapping;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.filetransfer.message.FileMessageConvert;
import com.taobao.message.filetransfer.precompile.FileTransferExportCRegister;

@ModuleTag(name = "com.taobao.message.filetransfer.precompile.FileTransfer")
public class FileTransferModule {

    public static void injectDependencies() {
        FileTransferExportCRegister.register();
        // 107 is the file message type
        MessageViewConverter.configMessage(107, new FileMessageConvert());


        ComponentMapping.configComponentMapping(new IGetItemNameListener() {
            @Override
            public String getItemName(MessageVO messageVO) {
                // Returns null for any other message type, so this listener names only type 107
                // items.
                if (messageVO.msgType == 107) {
                    return "component.message.flowItem.file";
                }
                return null;
            }
        });

    }


}
