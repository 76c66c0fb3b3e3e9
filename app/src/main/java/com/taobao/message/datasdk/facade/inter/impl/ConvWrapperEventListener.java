/*
 * Bridges events from the kit's event bus to the message kernel's ConversationService listeners:
 * onEvent dispatches on event.type, reshapes event.content into the notification models each
 * listener callback expects, and calls every listener in the shared list in order. Update and
 * delete events are converted per conversation; create and input-status events are passed through
 * as they arrive. Events with an unknown type, or a null or empty type, are ignored.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import android.text.TextUtils;

import com.taobao.message.kit.constant.ConversationConstant;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * response to message kernel ConversationService event
 *
 */
public class ConvWrapperEventListener implements EventListener {

    /**
     * Held by reference, so listeners later added to or removed from the caller's list are seen
     * here; a null list disables all notification.
     */
    private List<ConversationService.EventListener> eventListenerList;

    public ConvWrapperEventListener(List<ConversationService.EventListener> eventListenerList){
        this.eventListenerList = eventListenerList;
    }

    @Override
    public void onEvent(Event<?> event) {
        if(event == null || TextUtils.isEmpty(event.type)){
            return;
        }
        // Each update notification gets empty now and old maps, so listeners learn which
        // conversations changed but not which fields changed.
        if( ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE.equals(event.type)){
            //回话列表更新事件
            List<Conversation> conversationList = (List<Conversation>) event.content;
            // A null or empty list sends no update to any listener.
            if(!CollectionUtil.isEmpty(conversationList)){
                List<NtfConversationUpdate> updateList = new ArrayList<>();
                for(Conversation conversation : conversationList){
                    NtfConversationUpdate ntfConversationUpdate = new NtfConversationUpdate();
                    ntfConversationUpdate.setConversation(conversation);
                    ntfConversationUpdate.setNow(new HashMap<String, Object>());
                    ntfConversationUpdate.setOld(new HashMap<String, Object>());
                    updateList.add(ntfConversationUpdate);
                }
                if(eventListenerList != null){
                    for(ConversationService.EventListener eventListener : eventListenerList){
                        eventListener.onConversationUpdate(updateList);
                    }
                }
            }
        } else if(ConversationConstant.Event.CONVERSATION_ARRIVE_EVENT_TYPE.equals(event.type)){
            //新增回话事件
            List<Conversation> conversationList = (List<Conversation>) event.content;
            // Unlike update and delete, create passes event.content straight through with no empty
            // check, so listeners may receive a null or empty list.
            if(eventListenerList != null){
                for(ConversationService.EventListener eventListener : eventListenerList){
                    eventListener.onConversationCreate(conversationList);
                }
            }
        } else if(ConversationConstant.Event.CONVERSATION_DELETE_EVENT_TYPE.equals(event.type)){
            //删除回话事件
            List<Conversation> conversationList = (List<Conversation>) event.content;
            if(eventListenerList != null && !CollectionUtil.isEmpty(conversationList)){
                List<NtfConversationDelete> ntfConversationDeleteList = new ArrayList<>();
                for(Conversation conversation : conversationList){
                    NtfConversationDelete NtfConversationDelete = new NtfConversationDelete();
                    // Only the conversation code is carried into the delete notification; other
                    // fields of the Conversation are dropped.
                    NtfConversationDelete.setConversationCode(conversation.getConversationCode());
                    ntfConversationDeleteList.add(NtfConversationDelete);
                }
                for(ConversationService.EventListener eventListener : eventListenerList){
                    eventListener.onConversationDelete(ntfConversationDeleteList);
                }
            }
        }else if(ConversationConstant.Event.CONVERSATION_INPUT_STATUS_EVENT_TYPE.equals(event.type)){
            //对方的输入法状态改变
            String ccode = (String) event.content;
            // arg1 must hold a non-null Integer, since the cast unboxes it to int; content must be
            // the conversation code as a String.
            int inputStatus = (Integer) event.arg1;
            if(eventListenerList != null){
                for(ConversationService.EventListener eventListener : eventListenerList){
                    eventListener.onPeerInputStatusChg(ccode, inputStatus);
                }
            }

        }
    }
}
