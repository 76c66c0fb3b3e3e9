/*
 * RxJava consumer that casts each emitted value to a raw List and forwards it to
 * MessageSender.invokeInnerSendImageAndVideo, together with the sender and history flag fixed when
 * the consumer was built.
 */
package com.taobao.message.chat.message;

import io.reactivex.functions.Consumer;

import java.util.List;

final public class  MessageListConsumer implements Consumer {

    public final MessageSender sender;
    public final boolean fromHistory;
    public MessageListConsumer(final MessageSender sender, final boolean fromHistory) {
        this.sender = sender;
        this.fromHistory =fromHistory;
    }

    @Override
    public final void accept(final Object object) {
        MessageSender.invokeInnerSendImageAndVideo(sender, (List) object, fromHistory);
    }
}
