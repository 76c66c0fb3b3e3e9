/*
 * Plugs file messages into message-flow conversion. It claims message type 107 and fills the
 * MessageVO through FileDataHelper.
 */
package com.taobao.message.filetransfer.message;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class FileMessageConvert implements ITypeMessageConverter {

    @Override
    public boolean convert(Message message, ConvertContext convertContext, MessageVO messageVO) {
        FileDataHelper.convertFileMessage(message, messageVO);
        // Reports success even when the metadata failed to parse, because getFile handles JSON
        // errors itself.
        return true;
    }

    @Override
    public boolean isSupport(int i) {
        return i == 107;
    }
}
