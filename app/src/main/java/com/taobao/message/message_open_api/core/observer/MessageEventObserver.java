/*
 * Relays message service events to an IObserver, limited to the event type chosen at construction.
 * Three callbacks forward anything: arrive, update and delete. Each wraps its list in a
 * SubscribeEvent named after the event when that name equals eventType. Send progress, read state,
 * revoke and the delete-by-tag and delete-by-conversation callbacks emit nothing. The caller pairs
 * subscribe, which registers on the facade, with unsubscribe, which unregisters and completes the
 * observer.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;

public class MessageEventObserver<R> implements MessageEventListenerWithDataCompose{

    private IObserver<SubscribeEvent<R>> mObserver;
    /**
     * One of event.data.message.arrive, update or delete lets events through; any other value
     * means nothing is ever emitted.
     */
    private String eventType;

    public MessageEventObserver(String eventType,IObserver<SubscribeEvent<R>> observer){
        this.mObserver = observer;
        this.eventType = eventType;
    }

    @Override
    public void onMessageSend(List<SendMessageProgress> progress) {

    }

    @Override
    public void onMessageArrive(List<Message> arrivedMessages) {
        // Example: eventType event.data.message.arrive and three arriving messages give one onNext
        // whose payload is that three-element list.
        if (mObserver != null && "event.data.message.arrive".equals(eventType)) {
            mObserver.onNext(SubscribeEvent.obtain("event.data.message.arrive",arrivedMessages));
        }
    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> updatedMessages) {
        // The payload here is the NtfMessageUpdate list, not Message objects, so the consumer's R
        // has to match that type.
        if (mObserver != null && "event.data.message.update".equals(eventType)) {
            mObserver.onNext(SubscribeEvent.obtain("event.data.message.update",updatedMessages));
        }
    }

    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> params) {
        // Deletes arrive as NtfMessageStatusUpdate entries, the same element type the revoke
        // callback receives.
        if (mObserver != null && "event.data.message.delete".equals(eventType)) {
            mObserver.onNext(SubscribeEvent.obtain("event.data.message.delete",params));
        }
    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> tagInfoList) {

    }

    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> params) {

    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> params) {

    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> params) {

    }

    public void subscribe(IMessageServiceFacade messageServiceFacade){
        this.serviceFacade = messageServiceFacade;
        if (serviceFacade != null) {
            serviceFacade.addEventListener(this);
        }
    }

    /**
     * Null until subscribe is called; unsubscribe then skips removal but still completes the
     * observer.
     */
    private IMessageServiceFacade serviceFacade;

    public void unsubscribe(){
        if(serviceFacade != null){
            serviceFacade.removeEventListener(this);
        }

        // Completion is sent on every unsubscribe, so a second call completes again unless the
        // observer ignores repeats.
        if (mObserver != null){
            mObserver.onComplete();
        }
    }
}
