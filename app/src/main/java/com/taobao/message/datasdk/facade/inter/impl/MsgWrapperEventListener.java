package com.taobao.message.datasdk.facade.inter.impl;

import android.text.TextUtils;

import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands an event posted to the message facade (messages arrived or updated, as a list of
 * messages) to the message kernel's listeners, as ConvWrapperEventListener does for conversations.
 */
public class MsgWrapperEventListener implements EventListener {

    /**
     * Held by reference, so listeners added to the list later still receive events.
     */
    private List<MessageService.EventListener> eventListenerList;

    public MsgWrapperEventListener(List<MessageService.EventListener> eventListenerList) {
        this.eventListenerList = eventListenerList;
    }

    @Override
    public void onEvent(Event<?> event) {
        if (event == null || TextUtils.isEmpty(event.type) || eventListenerList == null) {
            return;
        }
        if (MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE.equals(event.type)) {
            List<Message> messageList = (List<Message>) event.content;
            if (!CollectionUtil.isEmpty(messageList)) {
                List<NtfMessageUpdate> updateList = new ArrayList<>();
                for (Message message : messageList) {
                    // The event carries whole messages, not the changed fields.
                    updateList.add(new NtfMessageUpdate(message, new HashMap<String, Object>()));
                }
                for (MessageService.EventListener eventListener : eventListenerList) {
                    eventListener.onMessageUpdate(updateList);
                }
            }
        } else if (MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE.equals(event.type)) {
            List<Message> messageList = (List<Message>) event.content;
            if (!CollectionUtil.isEmpty(messageList)) {
                for (MessageService.EventListener eventListener : eventListenerList) {
                    eventListener.onMessageArrive(messageList);
                }
            }
        }
    }
}
