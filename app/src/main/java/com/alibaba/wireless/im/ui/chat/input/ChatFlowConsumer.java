/*
 * Rx consumer that picks its action from the kind given at construction. Kind 0 hands an emitted
 * message-flow component to ChatInputFeature, and any other kind hands the value to
 * TitleEventHandlerFeature's error logger.
 */
package com.alibaba.wireless.im.ui.chat.input;

import com.taobao.message.chat.component.chat.TitleEventHandlerFeature;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;

import io.reactivex.functions.Consumer;

public final class ChatFlowConsumer implements Consumer {
    public final int kind;

    public ChatFlowConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) throws Exception {
        switch(this.kind) {
            case 0:
                ChatInputFeature.disableMessageFlowOverScroll((MessageFlowComponent) value);
                break;
            // Any kind other than 0 is the error path, so the value must be a Throwable or the
            // cast fails.
            default:
                TitleEventHandlerFeature.logSubscribeError((Throwable) value);
        }
    }
}
