/*
 * Wraps the MessageService that MessageMgr holds for one identifier and type pair, and forwards
 * every message call to it. On most calls the caller's callback is wrapped in layers before it is
 * handed over: innermost a MonitorCallback tagged with "MessageAPI" and the method name, then, for
 * calls that return messages, a MessageDataCallbackHandle with a result function, optionally a
 * send-error handle, and outermost a MessageWrapperThreadPoolCallback. Event listeners are kept in
 * two lists. Data-compose listeners share a single registered wrapper, while plain listeners are
 * registered with the service directly. The open-point event listener stays registered for as long
 * as either list is non-empty. Sending first runs the before-send open point, and the service call
 * happens inside its callback.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.annotation.intercept.MethodInterceptorAnnotation;
import com.taobao.message.datasdk.facade.dataCompose.MessageEventListWrap;
import com.taobao.message.datasdk.facade.dataCompose.MessageOpenPointEvent;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.ListMessageFunc;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageDataCallbackHandle;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageResultFunc;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageWrapperThreadPoolCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.NewMessageSendErrorCallbackHandle;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool.SendMessageMonitorCallBack;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.interceptor.impl.ImageTextMessageInterceptor;
import com.taobao.message.datasdk.facade.interceptor.impl.ResendMessageInterceptor;
import com.taobao.message.datasdk.facade.interceptor.impl.SendMessageInterceptor;
import com.taobao.message.datasdk.facade.interceptor.impl.UpdateMessageImageTextMessageInterceptor;
import com.taobao.message.datasdk.facade.openpoint.IMsgSendBeforeCallback;
import com.taobao.message.datasdk.facade.openpoint.impl.SendMessageOpenPointHelper;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverBrief;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Message Service wrapper by Facade pattern
 *
 */

public class MessageServiceFacade implements IMessageServiceFacade {

    /**
     * Monitor point shared by every monitor callback built here; each call adds its own method
     * name, so the pair identifies the API that is being measured.
     */
    private static final String MONITOR_POINT = "MessageAPI";

    /**
     * Both values come from the constructor and never change afterwards. They pick the MessageMgr
     * and ImageTextMessageManager instances and are passed into every callback handle.
     */
    private String identifier;
    private String type;

    private MessageService messageService;

    private ImageTextMessageManager imageTextMessageManager;

    /**
     * Data-compose listeners are never registered with the service one by one. eventListWrap is
     * built over this same list object, so adds and removes here change what the wrapper holds.
     * Copy-on-write lets postEvent read the list outside the synchronized add and remove methods.
     */
    private List<MessageService.EventListener> dataComposeEventListenerList;
    private List<MessageService.EventListener> eventListenerList;

    private MessageEventListWrap eventListWrap;
    /**
     * Registered with the service when the first listener of either kind arrives, and removed when
     * the last one leaves.
     */
    private MessageOpenPointEvent mMessageOpenPointEvent;

    public MessageServiceFacade(String identifier ,String type) {
        this.identifier = identifier;
        this.type = type;
        // The service is looked up once here and reused by every later call, so the facade stays
        // bound to this identifier and type.
        messageService = MessageMgr.getInstance(identifier,
                type).getMessageService();
        dataComposeEventListenerList = new CopyOnWriteArrayList<>();
        eventListenerList = new CopyOnWriteArrayList<>();
        imageTextMessageManager = ImageTextMessageManager.getInstance(identifier, type);
        // Gets the live compose-listener list rather than a copy; see the field comment.
        eventListWrap = new MessageEventListWrap(dataComposeEventListenerList,identifier,type, imageTextMessageManager);
        mMessageOpenPointEvent = new MessageOpenPointEvent(identifier,type);
    }

    @Override
    public void init() {
    }

    @Override
    public void unInit() {
        // Only the wrapper is uninitialised. Listeners that are still registered with the service
        // are not removed here.
        eventListWrap.unInit();
    }

    @Override
    public void listMessageByFilter(String conversationCode,
                                    MessageFilter filter,
                                    Message anchorMessage,
                                    int pageSize,
                                    FetchType fetchType, Map<String, Object> ext, DataCallback<MessageResult> callback) {
        // pageSize goes to the monitor along with the method name. MessageResultFunc is chosen
        // because the result is a MessageResult rather than a plain message list.
        messageService.listMessageByFilter(conversationCode,
                filter, anchorMessage, pageSize, fetchType, ext,
                new MessageWrapperThreadPoolCallback<MessageResult>(new MessageDataCallbackHandle(identifier,type, imageTextMessageManager, ext, new MonitorCallback(type, MONITOR_POINT, "listMessageByFilter", pageSize, callback),new MessageResultFunc())));
    }

    @Override
    public void listMessageByConversationCode(String conversationCode,
                                              Message anchorMessage,
                                              int pageSize,
                                              FetchType fetchType, Map<String, Object> ext, DataCallback<MessageResult> callback) {
        messageService.listMessageByConversationCode(conversationCode, anchorMessage, pageSize, fetchType, ext, new MessageWrapperThreadPoolCallback<MessageResult>(new MessageDataCallbackHandle(identifier,type, imageTextMessageManager, ext,new MonitorCallback(type,MONITOR_POINT,"listMessageByConversationCode",pageSize,callback),new MessageResultFunc())));

    }

    @Override
    public void listMessageByTag(TagInfo tagCode,
                                 Message anchorMessage,
                                 int pageSize,
                                 FetchType fetchType, Map<String, Object> ext, DataCallback<MessageResult> callback) {
        messageService.listMessageByTag(tagCode, anchorMessage, pageSize, fetchType, ext, new MessageWrapperThreadPoolCallback<MessageResult>(new MessageDataCallbackHandle(identifier,type, imageTextMessageManager, ext,new MonitorCallback(type, MONITOR_POINT, "listMessageByTag",pageSize,callback),new MessageResultFunc())));

    }

    @Override
    public void listMessageByMessageCode(List<MsgLocate> msgCodeList, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        // The monitor receives the requested code list where the paged calls pass pageSize, and
        // ListMessageFunc matches the List<Message> result type.
        messageService.listMessageByMessageCode(msgCodeList, ext, new MessageWrapperThreadPoolCallback<List<Message>>(new MessageDataCallbackHandle(identifier,type, imageTextMessageManager, ext, new MonitorCallback(type, MONITOR_POINT, "listMessageByMessageCode",msgCodeList,callback),new ListMessageFunc())));

    }

    @Override
    @MethodInterceptorAnnotation(interceptors = {SendMessageInterceptor.class})
    public void sendMessages(List<SendMessageModel> messageSendBeanList, Map<String, Object> ext, final DataCallback<List<Message>> callback) {
        // The open-point helper may hand back a different bean list and ext, and only those are
        // sent. The monitor still receives the caller's original messageSendBeanList. The
        // send-error handle gets this facade and the beans that were actually sent.
        dealSendMessageBeforeAction(messageSendBeanList, ext, (sendBeanList, sdkExt) -> {
            messageService.sendMessages(sendBeanList, sdkExt, new MessageWrapperThreadPoolCallback<List<Message>>(new NewMessageSendErrorCallbackHandle(identifier,type, sendBeanList, MessageServiceFacade.this, new MessageDataCallbackHandle(identifier,type, imageTextMessageManager, sdkExt, new SendMessageMonitorCallBack(type, MONITOR_POINT, "sendMessages", messageSendBeanList, callback),new ListMessageFunc()))));
        });
    }

    @Override
    @MethodInterceptorAnnotation(interceptors = {UpdateMessageImageTextMessageInterceptor.class})
    public void updateMessage(List<MessageUpdateData> msgs, Map<String,Object> ext, final DataCallback<List<MessageUpdateData>> callback) {
        // Update results skip data composition and pass only through the monitor and the outer
        // wrapper.
        messageService.updateMessage(msgs, ext, new MessageWrapperThreadPoolCallback<List<MessageUpdateData>>(new MonitorCallback<List<MessageUpdateData>>(type,MONITOR_POINT,"updateMessage",callback)));
    }

    @Override
    public void setMessageReaded(final List<Message> messages, Map<String, Object> ext, final DataCallback<List<Message>> callback) {
        // A null list fails at once with a null code. An empty list is not rejected: it produces
        // an empty update list that is still sent.
        if (messages == null) {
            if (callback != null) {
                callback.onError(null,"messages is empty",null);
            }
            return;
        }

        ArrayList<MessageUpdateData> updateDataList = new ArrayList<>();
        // Each message becomes an update on its code and conversation code that sets "selfState"
        // to 1. For example, two messages give two updates.
        for(Message m : messages) {
            MessageUpdateData updateData = new MessageUpdateData();
            updateData.setCode(m.getCode());
            updateData.setConversationCode(m.getConversationCode());
            updateData.setUpdateValue("selfState", 1);
            updateDataList.add(updateData);
        }

        // Goes through this facade's own updateMessage, so the request is monitored like any other
        // update.
        updateMessage(updateDataList, ext, new DataCallback<List<MessageUpdateData>>() {
            @Override
            public void onData(List<MessageUpdateData> messageUpdateDataList) {
                // The caller's Message objects are marked read locally only after the update
                // succeeds. The same list instance is then handed to the callback.
                for(Message m : messages) {
                    m.setSelfState(1);
                }

                if (callback != null) {
                    callback.onData(messages);
                }
            }

            @Override
            public void onComplete() {
                if(callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String code, String info, Object reason) {
                if (callback != null) {
                    callback.onError(code, info, reason);
                }
            }
        });
    }

    /**
     * Synchronized together with removeEventListener, so the size checks and the registrations
     * that depend on them cannot interleave. A null listener is ignored.
     */
    @Override
    public synchronized void addEventListener(MessageService.EventListener listener) {
        if (listener == null) {
            return;
        } else {

            // Both lists are still empty, so this is the first listener of any kind and the
            // open-point listener is registered first. A second listener skips this step.
            if(dataComposeEventListenerList.size() == 0 && eventListenerList.size() == 0) {
                messageService.addEventListener(mMessageOpenPointEvent);
            }

            if(listener instanceof MessageEventListenerWithDataCompose)
            {
                // The wrapper is registered only for the first compose listener. Later ones are
                // just added to the shared list. Adding the same listener twice stores it twice.
                if (dataComposeEventListenerList.size() == 0) {
                    messageService.addEventListener(eventListWrap);
                }
                dataComposeEventListenerList.add(listener);
            } else {
                messageService.addEventListener(listener);
                eventListenerList.add(listener);
            }
        }
    }

    @Override
    public synchronized void removeEventListener(MessageService.EventListener listener) {
        if (listener == null) {
            return;
        } else {
            if(listener instanceof MessageEventListenerWithDataCompose)// 需要数据组装
            {
                dataComposeEventListenerList.remove(listener);
                // Once no compose listener remains, the wrapper is unregistered. This also runs
                // when the listener being removed was never added and the list is empty.
                if(dataComposeEventListenerList.size() <= 0)
                {
                    messageService.removeEventListener(eventListWrap);
                }
            } else {
                eventListenerList.remove(listener);
                messageService.removeEventListener(listener);
            }

            // Mirrors the check in addEventListener, so the open-point listener goes away once
            // both lists are empty.
            if(dataComposeEventListenerList.size() == 0 && eventListenerList.size() == 0) {
                messageService.removeEventListener(mMessageOpenPointEvent);
            }
        }
    }

    private void dealSendMessageBeforeAction(List<SendMessageModel> sendMessageModelList, Map sdkExt, IMsgSendBeforeCallback iMsgSendBeforeCallback) {
        // The callback carries the bean list and ext that the open point produced; sendMessages
        // sends from inside it.
        SendMessageOpenPointHelper.dealSendMessageBeforeAction(identifier , type, sendMessageModelList, sdkExt, iMsgSendBeforeCallback);
    }

    @Override
    public void deleteMessageByConversationCodes(List<String> conversationCodes, Map<String, Object> ext, DataCallback<Map<String,Boolean>> callback) {
        // The delete, revoke and search results are only monitored and wrapped. No message data
        // composition is applied.
        messageService.deleteMessageByConversationCodes(conversationCodes, ext, new MessageWrapperThreadPoolCallback<Map<String,Boolean>>(new MonitorCallback<Map<String,Boolean>>(type,MONITOR_POINT,"deleteMessageByConversationCodes",callback)));
    }

    @Override
    @MethodInterceptorAnnotation(interceptors = {ImageTextMessageInterceptor.class})
    public void deleteMessage(List<Message> msgs, Map<String, Object> ext, DataCallback<Map<MsgCode, Boolean>> callback) {
        messageService.deleteMessage(msgs, ext, new MessageWrapperThreadPoolCallback<Map<MsgCode, Boolean>>(new MonitorCallback<Map<MsgCode, Boolean>>(type,MONITOR_POINT,"deleteMessage",callback)));
    }

    @Override
    public void deleteMessageByTags(List<TagInfo> tags, Map<String, Object> ext, DataCallback<Map<TagInfo, Boolean>> callback) {
        messageService.deleteMessageByTags(tags, ext, new MessageWrapperThreadPoolCallback<Map<TagInfo, Boolean>>(new MonitorCallback<Map<TagInfo, Boolean>>(type,MONITOR_POINT,"deleteMessageByTags",callback)));
    }

    @Override
    @MethodInterceptorAnnotation(interceptors = {ImageTextMessageInterceptor.class})
    public void revokeMessage(List<Message> msgs, Map<String, Object> ext, DataCallback<Map<MsgCode, Boolean>> callback) {
        messageService.revokeMessage(msgs, ext, new MessageWrapperThreadPoolCallback<Map<MsgCode, Boolean>>(new MonitorCallback<Map<MsgCode, Boolean>>(type,MONITOR_POINT,"revokeMessage",callback)));
    }

    @Override
    @MethodInterceptorAnnotation(interceptors = {ResendMessageInterceptor.class})
    public void reSendMessage(List<Message> msgs, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        // Resent messages take the same error-handle and data-handle layering as sendMessages, but
        // there is no before-send open point and the original msgs are passed to the send-error
        // handle.
        messageService.reSendMessage(msgs, ext, new MessageWrapperThreadPoolCallback<List<Message>>(new NewMessageSendErrorCallbackHandle(identifier, msgs, type, this, new MessageDataCallbackHandle<List<Message>>(identifier,type, imageTextMessageManager, ext, new MonitorCallback<List<Message>>(type,MONITOR_POINT,"reSendMessage",callback),new ListMessageFunc()))));
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void postEvent(Event event) {
        // A new MsgWrapperEventListener is built over the compose-listener list on every call.
        // Listeners in eventListenerList are not given the event.
        new MsgWrapperEventListener(dataComposeEventListenerList).onEvent(event);
    }

    @Override
    public void sendLocalMessages(List<SendMessageModel> sendMessageModelList, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        // Local sends give the data handle a null ext instead of the caller's ext, and they skip
        // the before-send open point.
        messageService.sendLocalMessages(sendMessageModelList, ext, new MessageWrapperThreadPoolCallback<List<Message>>(new MessageDataCallbackHandle<List<Message>>(identifier,type, imageTextMessageManager, null, new MonitorCallback<List<Message>>(type,MONITOR_POINT,"sendLocalMessages",callback),new ListMessageFunc())));
    }

    @Override
    public void listMessageReceiverBrief(String targetId, List<MsgCode> messages, FetchStrategy fetchStrategy, Map<String, Object> ext, DataCallback<MessageReceiverBrief> callback) {
        // The receiver queries pass the caller's callback straight to the service, with no monitor
        // or thread-pool wrapper.
        messageService.listMessageReceiverBrief(targetId, messages, fetchStrategy, ext, callback);
    }

    @Override
    public void listMessageReceiverDetail(String targetId, MsgCode messageId, FetchStrategy fetchStrategy, Map<String, Object> ext, DataCallback<MessageReceiverDetail> callback) {
        messageService.listMessageReceiverDetail(targetId, messageId, fetchStrategy, ext, callback);
    }

    @Override
    public void searchMessage(SearchMessageRule searchMessageRule, Map<String, Object> ext, DataCallback<SearchMessageResult> callback) {
        messageService.searchMessage(searchMessageRule, ext, new MessageWrapperThreadPoolCallback<SearchMessageResult>(new MonitorCallback<SearchMessageResult>(type,MONITOR_POINT,"searchMessage",callback)));
    }
}
