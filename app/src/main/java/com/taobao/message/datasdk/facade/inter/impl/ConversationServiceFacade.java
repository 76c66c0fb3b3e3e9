/*
 * Wraps the conversation service of one account identifier and channel type so that every request
 * goes to that service with the caller's callback wrapped for monitoring, and list queries also
 * pass through a ConversationDataCallbackHandle with a ListConversationFunc. Convenience
 * operations (mark read, clear at-me, save draft, set remind type, set position) are built as
 * ConversationUpdateWithCCode writes sent through updateConversationByCcodes, and their replies
 * are reduced to Booleans. Event listeners are split in two groups: plain ones are registered with
 * the service directly, while data-compose listeners share one ConversationEventListWrap that is
 * registered only while at least one of them exists. Clearing by time is recorded locally in
 * TimeFilterStore and is not sent to the service.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import android.text.TextUtils;

import com.taobao.message.annotation.intercept.MethodInterceptorAnnotation;
import com.taobao.message.datasdk.facade.dataCompose.ConversationEventListWrap;
import com.taobao.message.datasdk.facade.dataCompose.TimeFilterStore;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.ConversationDataCallbackHandle;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.ListConversationFunc;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageWrapperThreadPoolCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.ServiceInitState;
import com.taobao.message.datasdk.facade.interceptor.impl.ImageTextEnterConversationInterceptor;
import com.taobao.message.datasdk.facade.interceptor.impl.ImageTextLeaveConversationInterceptor;
import com.taobao.message.datasdk.facade.interceptor.impl.ListConversationByIdentifiersInterceptor;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationServiceFacade implements IConversationServiceFacade{
    /**
     * Monitor point name passed to every MonitorCallback, together with the channel type and the
     * calling method's name.
     */
    private static final String MONITOR_POINT = "ConversationAPI";

    private static final String TAG = "ConversationServiceFacade";
    /**
     * Listeners that implement ConversationEventListenerWithDataCompose; they are never registered
     * with the service themselves but get events through eventListenerWrap, which is built over
     * this same list. Copy-on-write lets the list be read while listeners are added or removed.
     */
    private List<ConversationService.EventListener>dataComposeEventListenerList;
    /**
     * Plain listeners, each also registered directly with the service; this list only records
     * them.
     */
    private List<ConversationService.EventListener> eventListenerList;
    /**
     * One listener registered with the service on behalf of all data-compose listeners; it holds
     * the same list object, so later adds and removes are seen without rebuilding it.
     */
    private ConversationEventListWrap eventListenerWrap;
    private ConversationService conversationService;
    private String identifier;
    private String channelType;

    public ConversationServiceFacade(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
        // The service is looked up once here, so this facade stays bound to the identifier and
        // channel type given at construction.
        this.conversationService=MessageMgr.getInstance(identifier,channelType).getConversationService();
        // Both lists start empty, so eventListenerWrap is not registered with the service until
        // the first data-compose listener is added.
        this.dataComposeEventListenerList = new CopyOnWriteArrayList<>();
        this.eventListenerList = new CopyOnWriteArrayList<>();
        this.eventListenerWrap = new ConversationEventListWrap(dataComposeEventListenerList,identifier,channelType);
    }

    /**
     * Nothing to set up; the service, lists and wrapper are ready once the constructor returns.
     */
    @Override
    public void init() {
    }

    @Override
    public void unInit() {
        // Only the shared wrapper is released; the listener lists and the service registrations
        // are not changed here.
        eventListenerWrap.unInit();
    }

    @Override
    public String getType() {
        return channelType;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public void updateInputStatusByCcode(String conversationCode, Target target, int i, Map<String, Object> map, DataCallback<Boolean> dataCallback) {
        // Every call wraps the caller's callback the same way: a MonitorCallback tagged with the
        // channel type, MONITOR_POINT and the method name, placed inside a
        // MessageWrapperThreadPoolCallback.
        conversationService.updateInputStatusByCCode(conversationCode, target, i, map, 
                new MessageWrapperThreadPoolCallback<>(new MonitorCallback<Boolean>(channelType, MONITOR_POINT, "updateInputStatusByCcode", dataCallback)));
    }


    @Override
    public void listConversation(Conversation conversation, int i, Map<String, Object> map, DataCallback<List<Conversation>> dataCallback) {
        // List queries add a ConversationDataCallbackHandle between the two wrappers, given the
        // identifier, channel type, the request map and a ListConversationFunc; it wraps the
        // monitored callback.
        conversationService.listConversation(conversation,i,map,
                new MessageWrapperThreadPoolCallback<>(new ConversationDataCallbackHandle<>(identifier,channelType, map,
                        new MonitorCallback<List<Conversation>>(channelType, MONITOR_POINT, "listConversation", dataCallback),new ListConversationFunc())));
    }

    @Override
    public void listConversationByCondition(Condition condition, Map<String, Object> map, DataCallback<List<Conversation>> dataCallback) {
        conversationService.listConversationByCondition(condition,map,
                new MessageWrapperThreadPoolCallback<>(new ConversationDataCallbackHandle<>(identifier,channelType, map,
                        new MonitorCallback<List<Conversation>>(channelType, MONITOR_POINT, "listConversationByCondition", dataCallback),new ListConversationFunc())));
    }

    @Override
    public void listConversationByCCodes(List<String> list, Map<String, Object> map, DataCallback<List<Conversation>> dataCallback) {
        // Unlike listConversation and listConversationByCondition, the requested code list is also
        // handed to MonitorCallback.
        conversationService.listConversationByCCodes(list,map,
                new MessageWrapperThreadPoolCallback(new ConversationDataCallbackHandle<>(identifier,channelType, map,
                        new MonitorCallback<List<Conversation>>(channelType, MONITOR_POINT, "listConversationByCCodes", list, dataCallback),new ListConversationFunc())));
    }

    @Override
    public void listAllConversation(Map<String, Object> map, DataCallback<List<Conversation>> dataCallback) {
        // Fails fast with code "-1" when ServiceInitState does not report this identifier as
        // initialized; the service is not called and the callback gets no onComplete. Only this
        // method and listConversationByIdentifiers make this check.
        if(!ServiceInitState.getInstance().getState(identifier)){
            if(dataCallback!=null)
                dataCallback.onError("-1","service is unInit",null);
            return;
        }
        conversationService.listAllConversation(map,new MessageWrapperThreadPoolCallback(new ConversationDataCallbackHandle<>(identifier,channelType, map,
                        new MonitorCallback<List<Conversation>>(channelType, MONITOR_POINT, "listAllConversation", dataCallback),new ListConversationFunc())));
    }

    /**
     * The annotation names ImageTextEnterConversationInterceptor for this method; the body itself
     * only forwards the call with the usual callback wrapping.
     */
    @Override
    @MethodInterceptorAnnotation(interceptors = ImageTextEnterConversationInterceptor.class)
    public void enterConversationByCcode(String conversationCode, Map<String, Object> map, DataCallback<Map<String, Object>> dataCallback) {
        conversationService.enterConversationByCCode(conversationCode,map,
                new MessageWrapperThreadPoolCallback(new MonitorCallback<Map<String, Object>>(channelType, MONITOR_POINT, "enterConversationByCcode", dataCallback)));
    }

    @Override
    @MethodInterceptorAnnotation(interceptors = ImageTextLeaveConversationInterceptor.class)
    public void leaveConversationByCcode(String conversationCode, Map<String, Object> map, DataCallback<Map<String, Object>> dataCallback) {
        conversationService.leaveConversationByCCode(conversationCode,map,
                new MessageWrapperThreadPoolCallback(new MonitorCallback<Map<String, Object>>(channelType, MONITOR_POINT, "leaveConversationByCcode", dataCallback)));
    }

    @Override
    @MethodInterceptorAnnotation(interceptors = ListConversationByIdentifiersInterceptor.class)
    public void listConversationByIdentifiers(List<ConversationIdentifier> list, Map<String, Object> map, DataCallback<List<Conversation>> dataCallback) {
        // Same init guard as listAllConversation, with the same "-1" error and no onComplete.
        if(!ServiceInitState.getInstance().getState(identifier)){
            if(dataCallback!=null)
                dataCallback.onError("-1","service is unInit",null);
            return;
        }
        // As in listConversationByCCodes, the requested identifier list is also handed to
        // MonitorCallback.
        conversationService.listConversationByIdentifiers(list,map,
                new MessageWrapperThreadPoolCallback(new ConversationDataCallbackHandle<>(identifier,channelType, map,
                        new MonitorCallback<List<Conversation>>(channelType, MONITOR_POINT, "listConversationByIdentifiers", list,dataCallback),new ListConversationFunc())));

    }

    @Override
    public void updateConversationByCcodes(List<ConversationUpdateWithCCode> list, Map<String, Object> map, DataCallback<List<ConversationUpdateWithCCode>> dataCallback) {
        conversationService.updateConversationByCCodes(list,map,
                new MessageWrapperThreadPoolCallback(new MonitorCallback<List<ConversationUpdateWithCCode>>(channelType, MONITOR_POINT, "updateConversationByCcodes", dataCallback)));
    }

    @Override
    public void deleteAllConversation(Map<String, Object> map, DataCallback<Boolean> dataCallback) {
        conversationService.deleteAllConversation(map,
                new MessageWrapperThreadPoolCallback<Boolean>(new MonitorCallback<Boolean>(channelType, MONITOR_POINT, "deleteAllConversation", dataCallback)));
    }

    @Override
    public void deleteConversationByCcodes(List<String> list, Map<String, Object> map, DataCallback<Map<String, Boolean>> dataCallback) {
        conversationService.deleteConversationByCCodes(list,map,
                new MessageWrapperThreadPoolCallback(new MonitorCallback<Map<String, Boolean>>(channelType, MONITOR_POINT, "deleteConversationByCcodes", dataCallback)));
    }

    @Override
    public void postEvent(Event event) {
        // A new ConvWrapperEventListener is built on each call over the data-compose list only;
        // listeners held in eventListenerList are not passed to it.
        ConvWrapperEventListener eventListener = new ConvWrapperEventListener(dataComposeEventListenerList);
        eventListener.onEvent(event);
    }

    @Override
    public void markAllConversationReaded(Map<String, Object> map, DataCallback<Boolean> dataCallback) {
        conversationService.markAllConversationReaded(map,
                new MessageWrapperThreadPoolCallback<Boolean>(new MonitorCallback<Boolean>(channelType, MONITOR_POINT, "markAllConversationReaded", dataCallback)));
    }

    @Override
    public void markConversationReadedByCcodes(List<String> ccodes, Map<String, Object> map, final DataCallback<List<Boolean>> dataCallback) {
        // One update per code, each setting conversationContent.unReadNumber to 0; a null code
        // list yields an empty update list, which is still sent.
        List<ConversationUpdateWithCCode> updateList = new ArrayList<>();
        if(ccodes != null) {
        for(int i=0; i<ccodes.size(); i++) {
            ConversationUpdateWithCCode updateModel = new ConversationUpdateWithCCode();
            updateModel.setConversationCode(ccodes.get(i));
            updateModel.setDataValue("conversationContent.unReadNumber", 0);
            updateList.add(updateModel);
            }
        }

        // Errors and completion from the update pass straight through to the caller's callback, as
        // in the other update-based methods below.
        updateConversationByCcodes(updateList, map, new DataCallback<List<ConversationUpdateWithCCode>>() {
            @Override
            public void onData(List<ConversationUpdateWithCCode> conversationUpdateWithCCodes) {
                // The Boolean list is shaped from counts, not per-code results: an empty or null
                // reply gives false once per requested code, a non-empty reply gives true once per
                // returned update. For example, 3 codes with 2 updates returned yield [true,
                // true]; 3 codes with none returned yield [false, false, false].
                if(CollectionUtil.isEmpty(conversationUpdateWithCCodes)){
                    if(dataCallback != null){
                        dataCallback.onData(Collections.nCopies(updateList.size(), false));
                    }
                } else{
                    if(dataCallback != null){
                        dataCallback.onData(Collections.nCopies(conversationUpdateWithCCodes.size(), true));
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object data) {
                if(dataCallback != null){
                    dataCallback.onError(errorCode, errorMessage, data);
                }
            }

            @Override
            public void onComplete() {
                if(dataCallback != null){
                    dataCallback.onComplete();
                }
            }
        });
    }

    @Override
    public synchronized void removeEventListener(ConversationService.EventListener listener) {
        if(listener!=null){
            if(listener instanceof ConversationEventListenerWithDataCompose){
                dataComposeEventListenerList.remove(listener);
                // The wrapper is taken off the service when the last data-compose listener leaves;
                // this also runs when the list was already empty, such as when removing a listener
                // that was never added.
                if(dataComposeEventListenerList.size() == 0){
                    conversationService.removeEventListener(eventListenerWrap);
                }
            }else {
                eventListenerList.remove(listener);
                conversationService.removeEventListener(listener);
            }
        }
    }

    @Override
    public synchronized void addEventListener(ConversationService.EventListener listener) {
        if(listener!=null){
            if(listener instanceof ConversationEventListenerWithDataCompose){
                // Checked before adding, so the wrapper is registered only when the first
                // data-compose listener arrives.
                if(dataComposeEventListenerList.size() == 0){
                    conversationService.addEventListener(eventListenerWrap);
                }
                dataComposeEventListenerList.add(listener);
            }else {
                // There is no duplicate check: adding the same plain listener twice calls
                // addEventListener again and stores it twice.
                conversationService.addEventListener(listener);
                eventListenerList.add(listener);
            }

        }
    }

    @Override
    public void clearConversationAtMessage(String conversationId,Map<String, Object> map, final DataCallback<Boolean> dataCallback) {
        // Clears the at-me marker by blanking the message id and client id of lastAtMeMessageCode
        // and setting atMessageType to -1.
        ConversationUpdateWithCCode update=new ConversationUpdateWithCCode();
        update.setConversationCode(conversationId);
        update.setDataValue("conversationContent.lastAtMeMessageCode.messageId","");
        update.setDataValue("conversationContent.lastAtMeMessageCode.clientId","");
        update.setDataValue("conversationContent.atMessageType",-1L);
        // The reply list is not inspected; any onData from the update is reported as true.
        updateConversationByCcodes(Collections.singletonList(update),map, new DataCallback<List<ConversationUpdateWithCCode>>() {
            @Override
            public void onData(List<ConversationUpdateWithCCode> conversationUpdateWithCCodes) {
                if (dataCallback != null) {
                    dataCallback.onData(true);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object data) {
                if (dataCallback != null) {
                    dataCallback.onError(errorCode, errorMessage, data);
                }
            }

            @Override
            public void onComplete() {
                if (dataCallback != null) {
                    dataCallback.onComplete();
                }
            }
        });
    }

    @Override
    public void saveConversationDraft(String conversationId,String draft, Map<String, Object> map, final DataCallback<Boolean> dataCallback) {
        ConversationUpdateWithCCode update=new ConversationUpdateWithCCode();
        update.setConversationCode(conversationId);
        // A null or empty draft is stored as an empty string.
        update.setDataValue("conversationContent.draft",TextUtils.isEmpty(draft)?"":draft);
        Map<String ,Object> ext=new HashMap<>();
        // draftTime is the current timestamp when a draft is saved and null when it is cleared;
        // localExt is given a new map that holds only this key.
        ext.put("draftTime",TextUtils.isEmpty(draft)?null:TimeStamp.getCurrentTimeStamp());
        update.setDataValue("localExt",ext);
        updateConversationByCcodes(Collections.singletonList(update),map, new DataCallback<List<ConversationUpdateWithCCode>>() {
            @Override
            public void onData(List<ConversationUpdateWithCCode> conversationUpdateWithCCodes) {
                if (dataCallback != null) {
                    dataCallback.onData(true);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object data) {
                if (dataCallback != null) {
                    dataCallback.onError(errorCode, errorMessage, data);
                }
            }

            @Override
            public void onComplete() {
                if (dataCallback != null) {
                    dataCallback.onComplete();
                }
            }
        });
    }

    @Override
    public void modifyConversationRemindSwtByCcode(String conversationId, int remindType, final DataCallback<Boolean> dataCallback) {
        ConversationUpdateWithCCode update=new ConversationUpdateWithCCode();
        update.setConversationCode(conversationId);
        update.setDataValue("remindType",remindType);
        // This method and modifyConversationPosition pass a null request map, since they take none
        // from the caller; any onData is again reported as true.
        updateConversationByCcodes(Collections.singletonList(update),null, new DataCallback<List<ConversationUpdateWithCCode>>() {
            @Override
            public void onData(List<ConversationUpdateWithCCode> conversationUpdateWithCCodes) {
                if (dataCallback != null) {
                    dataCallback.onData(true);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object data) {
                if (dataCallback != null) {
                    dataCallback.onError(errorCode, errorMessage, data);
                }
            }

            @Override
            public void onComplete() {
                if (dataCallback != null) {
                    dataCallback.onComplete();
                }
            }
        });
    }

    @Override
    public void modifyConversationPosition(String conversationId, int position, final DataCallback<Boolean> dataCallback) {
        ConversationUpdateWithCCode update=new ConversationUpdateWithCCode();
        update.setConversationCode(conversationId);
        update.setDataValue("position",position);
        Map<String ,Object> ext=new HashMap<>();
        // positionTime records when the position was set; as with drafts, localExt is given a new
        // map that holds only this key.
        ext.put("positionTime",TimeStamp.getCurrentTimeStamp());
        update.setDataValue("localExt",ext);
        updateConversationByCcodes(Collections.singletonList(update),null, new DataCallback<List<ConversationUpdateWithCCode>>() {
            @Override
            public void onData(List<ConversationUpdateWithCCode> conversationUpdateWithCCodes) {
                if (dataCallback != null) {
                    dataCallback.onData(true);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object data) {
                if (dataCallback != null) {
                    dataCallback.onError(errorCode, errorMessage, data);
                }
            }

            @Override
            public void onComplete() {
                if (dataCallback != null) {
                    dataCallback.onComplete();
                }
            }
        });
    }

    @Override
    public void clearConversationByTime(long time, DataCallback<Boolean> dataCallback) {
        // Only the clear time is stored in TimeFilterStore under this identifier and type; no
        // conversation is changed through the service. The callback gets true and then onComplete
        // at once, on the calling thread.
        TimeFilterStore.setClearTime(getIdentifier(),getType(),time);
        if(dataCallback!=null){
            dataCallback.onData(true);
            dataCallback.onComplete();
        }
    }
}
