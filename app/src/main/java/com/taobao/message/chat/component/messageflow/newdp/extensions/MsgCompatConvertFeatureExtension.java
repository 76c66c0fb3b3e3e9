/*
 * Passes every batch bound for memory through CompatConvertMessageHelper.compatConvert, which
 * rewrites type 110 and 114 messages in place and returns the same list.
 */
package com.taobao.message.chat.component.messageflow.newdp.extensions;

import com.taobao.message.chat.component.messageflow.newdp.AbsMessageDataProviderExtension;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MsgCompatConvertFeatureExtension extends AbsMessageDataProviderExtension {


    @NotNull
    @Override
    public List<Message> onAddMessageToMemoryBefore(@NotNull List<Message> msg) {
        return CompatConvertMessageHelper.compatConvert(msg);
    }
}
