/*
 * Gives one conversation service that spans several channel types, each reached through the
 * per-type facade held in GlobalContainer under this identity. Listener registration and
 * mark-all-read go to every type in the support list. Events posted here go to a snapshot of the
 * locally registered listeners. listAllConversation runs the listing chain, passes each batch to
 * the caller and writes the union of all batches to the conversation cache on completion. The
 * single-conversation operations that take a type and a code first look the conversation up in
 * that cache, then call the facade for the cached conversation's own channel type.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.ConvFilterDataCallback;
import com.taobao.message.datasdk.facade.inter.impl.ConvWrapperEventListener;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class AllConversationServiceImpl implements IConversationServiceFacade,IAllConversationServiceFacade {

    /**
     * Identity passed to the constructor. It is the key for every GlobalContainer lookup and for
     * the ConversationCacheManager instance, and getIdentifier returns it.
     */
    private String mIdentity;

    /**
     * Only returned by getType; no routing here depends on it.
     */
    private String mType;

    /**
     * Runs the chain that listAllConversation starts; this class supplies the request object and
     * the callback.
     */
    private AmpChainExecutor mChainExecutor;

    /**
     * Channel types whose facades receive listener registration, removal and
     * markAllConversationRead. Each of those calls iterates it, so it must not be null. The
     * caller's list is kept as given.
     */
    private List<String> mSupportList;

    /**
     * Listeners registered through addEventListener. postEvent delivers to these, not to the
     * per-type facades.
     */
    private List<ConversationService.EventListener> mEventList;

    public AllConversationServiceImpl(String t,String type,AmpChainExecutor ampChainExecutor,List<String> support){
        mIdentity = t;
        mType = type;
        mChainExecutor = ampChainExecutor;
        mSupportList = support;
        // Copy-on-write, so postEvent can take a snapshot while listeners are being removed on
        // another thread. addEventListener adds each listener here, so postEvent reaches it.
        mEventList = new CopyOnWriteArrayList<>();
    }

    /**
     * Routing uses the cached conversation's channel type, not the type argument the caller
     * passed, so a conversation is always handled by the facade of the channel it belongs to.
     */
    private IConversationServiceFacade getConversationService(Conversation conversation){
       return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentity,conversation.getChannelType()).getConversationService();
    }
    @Override
    public void addEventListener(ConversationService.EventListener eventListener) {
        if(eventListener == null){
            return;
        }
        mEventList.add(eventListener);
        for(String s:mSupportList){
            IConversationServiceFacade conversationService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentity,s).getConversationService();
            if(conversationService !=null){
                conversationService.addEventListener(eventListener);
            }
        }
    }
    @Override
    public void clearConversationAtMessage(String conversationCode, Map<String, Object> conversationExt, DataCallback<Boolean> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void clearConversationByTime(long time, DataCallback<Boolean> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void deleteAllConversation(Map<String, Object> conversationExt, DataCallback<Boolean> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void deleteConversationByCcodes(List<String> conversationCodeList, Map<String, Object> conversationExt, DataCallback<Map<String, Boolean>> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void enterConversationByCcode(String conversationCode, Map<String, Object> conversationExt, DataCallback<Map<String, Object>> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void leaveConversationByCcode(String conversationCode, Map<String, Object> conversationExt, DataCallback<Map<String, Object>> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void listAllConversation(Map<String, Object> conversationExt, final DataCallback<List<Conversation>> dataCallback) {
        // Taken before execute, so onData measures the time to each batch and onComplete the time
        // for the whole run.
        final long time = System.currentTimeMillis();
        ListAllConversationData object = new ListAllConversationData(FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,null,conversationExt);
        // The callback given to the executor is the service-layer DataCallback type. It adapts
        // each event to the caller's wrapper-layer callback.
        mChainExecutor.execute(201, object, conversationExt, new com.taobao.message.service.inter.tool.callback.DataCallback<List<Conversation>>() {

            // Collects every batch across onData calls so the cache gets them all at once. The
            // HashSet drops entries equal under Conversation's equals and hashCode. With batches
            // of 30 and 20 that share 5 equal conversations, the caller receives 30 then 20, and
            // the cache receives 45.
            private Set<Conversation> mConversationSet = new HashSet<>();

            @SuppressWarnings("unused")
            @Override
            public void onData(List<Conversation> object){
                // Overwritten on every batch, so after completion it holds the elapsed time at the
                // last batch.
                ViewMapMonitor.loadConversationOnDataTime = System.currentTimeMillis() - time;
                mConversationSet.addAll(object);
                if(dataCallback != null){
                    DataCallback<List<Conversation>> callback = dataCallback;
                    // The sampling check is made again for each batch. When it passes, that batch
                    // goes through a ConvFilterDataCallback built with this identity; otherwise it
                    // goes straight to the caller's callback.
                    if (ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", "listAllConvFilter", 10000L)){
                        callback = new ConvFilterDataCallback(getIdentifier(),dataCallback);
                    }
                    // The caller gets the batch as delivered, not the accumulated set.
                    callback.onData(object);
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onComplete() {
                long useTime = System.currentTimeMillis() - time;
                MessageLog.e(ViewMapConfigUtil.TAG,"listAllConversation use time is "+(System.currentTimeMillis() - time) + " size is "+ViewMapMonitor.conversationSize);
                long currentTime = System.currentTimeMillis();
                // The cache write is issued before the caller's onComplete. It is the only place
                // here where the listed conversations reach the cache, and the error path never
                // reaches it.
                ConversationCacheManager.getInstance(mIdentity).putConversations(new ArrayList<Conversation>(mConversationSet));
                MessageLog.e(ViewMapConfigUtil.TAG," put AllConversation use time is "+(System.currentTimeMillis() - currentTime));
                if(dataCallback != null){
                    dataCallback.onComplete();
                }
                // useTime was taken before the cache write, so the committed total excludes the
                // time of the cache write and the caller's onComplete.
                ViewMapMonitor.commit(ViewMapMonitor.conversationSize,ViewMapMonitor.viewMapSize,useTime,ViewMapMonitor.loadConversationOnDataTime);
            }

            @SuppressWarnings("unused")
            @Override
            public void onError(String s, String s1, Object object) {
                // On error the collected batches are discarded without caching and the error is
                // passed on unchanged.
                if(dataCallback != null){
                    dataCallback.onError(s,s1,object);
                }
            }
        });
    }
    @Override
    public void listConversation(Conversation conversation, int i, Map<String, Object> conversationExt, DataCallback<List<Conversation>> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void listConversationByCCodes(List<String> conversationCodeList, Map<String, Object> conversationExt, DataCallback<List<Conversation>> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void listConversationByCondition(Condition condition, Map<String, Object> conversationExt, DataCallback<List<Conversation>> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void listConversationByIdentifiers(List<ConversationIdentifier> conversationIdentifierList, Map<String, Object> conversationExt, DataCallback<List<Conversation>> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void markAllConversationRead(Map<String, Object> conversationExt, DataCallback<Boolean> dataCallback) {
        // The same callback goes to every support type's facade, so it may be called once per type
        // rather than once overall.
        for(String s:mSupportList){
            IConversationServiceFacade conversationService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentity,s).getConversationService();
            conversationService.markAllConversationReaded(conversationExt,dataCallback);
        }
    }
    @Override
    public void markAllConversationReaded(Map<String, Object> conversationExt, DataCallback<Boolean> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void markConversationReadedByCcodes(List<String> conversationCodeList, Map<String, Object> conversationExt, DataCallback<List<Boolean>> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void modifyConversationPosition(String ccode, int position, DataCallback<Boolean> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void modifyConversationRemindSwtByCcode(String conversationCode, int remindSwt, DataCallback<Boolean> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void postEvent(Event event) {
        if(mEventList == null){
            return;
        }
        new ConvWrapperEventListener(new ArrayList<>(mEventList)).onEvent(event);
    }
    @Override
    public void removeEventListener(ConversationService.EventListener eventListener) {
        if(eventListener != null){
            mEventList.remove(eventListener);
            for(String s:mSupportList){
                GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentity,s).getConversationService().removeEventListener(eventListener);
            }
        }
    }
    @Override
    public void saveConversationDraft(String conversationCode, String conversationDraft, Map<String, Object> conversationExt, DataCallback<Boolean> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void updateConversationByCcodes(List<ConversationUpdateWithCCode> conversationUpdateWithOptions, Map<String, Object> conversationExt, DataCallback<List<ConversationUpdateWithCCode>> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    @Override
    public void updateInputStatusByCcode(String conversationCode, Target target, int i, Map<String, Object> conversationExt, DataCallback<Boolean> dataCallback) {
        if(Env.isDebug()){
            throw new RuntimeException("Stub!");
        }
    }
    /**
     * Looks up the conversation in the cache by code and type, then clears its @ message through
     * the facade for the conversation's own channel. If the lookup returns nothing, the result is
     * error code "-2"; a null callback is skipped.
     */
    @Override
    public void clearConversationAtMessage(final String type,final String conversationCode, final Map<String, Object> extInfo, final DataCallback<Boolean> callback) {
        // The lookup gets a one-element code list and the caller's type as its last argument. The
        // second argument is false.
        ConversationCacheManager.getInstance(mIdentity).getConversationList(Arrays.asList(conversationCode), false, new DataCallback<List<Conversation>>() {
            @SuppressWarnings("unused")
            @Override
            public void onData(List<Conversation> data) {
                if(data != null && data.size() > 0){
                    getConversationService(data.get(0)).clearConversationAtMessage(conversationCode,extInfo,callback);
                }else {
                    // Only the first cached match is used. A null callback is skipped, as in
                    // onError below.
                    if(callback != null){
                        callback.onError("-2","conversation is null " +type +" "+conversationCode , null);
                    }
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                if(callback != null){
                    callback.onError(errorCode, errorMsg, errorData);
                }
            }

            // Completion of the lookup is not forwarded; the caller's callback is driven by the
            // routed call or by onError.
            @Override
            public void onComplete() {

            }
        },type);
    }
    @Override
    public void modifyConversationPosition(final String type,final String conversationCode, final int position, final DataCallback<Boolean> callback) {
        ConversationCacheManager.getInstance(mIdentity).getConversationList(Arrays.asList(conversationCode), false, new DataCallback<List<Conversation>>() {

            @SuppressWarnings("unused")
            @Override
            public void onData(List<Conversation> data) {
                if(data != null && data.size() > 0){
                    getConversationService(data.get(0)).modifyConversationPosition(conversationCode,position,callback);
                }else if(callback != null){
                    callback.onError("-2","conversation is null " +type +" "+conversationCode , null);
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                if(callback != null){
                    callback.onError(errorCode, errorMsg, errorData);
                }

            }

            @Override
            public void onComplete() {

            }
        },type);
    }
    @Override
    public void deleteConversation(final String type,final String conversationCode, final Map<String, Object> extInfo, final DataCallback<Map<String, Boolean>> callback) {
        ConversationCacheManager.getInstance(mIdentity).getConversationList(Arrays.asList(conversationCode), false, new DataCallback<List<Conversation>>() {

            @SuppressWarnings("unused")
            @Override
            public void onData(List<Conversation> data) {
                if(data != null && data.size() > 0){
                    getConversationService(data.get(0)).deleteConversationByCcodes(Arrays.asList(conversationCode),extInfo,callback);
                }else if(callback != null){
                    callback.onError("-2","conversation is null " +type +" "+conversationCode , null);
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                if(callback != null){
                    callback.onError(errorCode, errorMsg, errorData);
                }

            }

            @Override
            public void onComplete() {

            }
        },type);
    }
    @Override
    public String getIdentifier() {
        return mIdentity;
    }
    @Override
    public String getType() {
        return mType;
    }
    @Override
    public void init() {

    }
    @Override
    public void markConversationRead(final String type, final String conversationCode, final Map<String, Object> extInfo, final DataCallback<List<Boolean>> callback) {
        ConversationCacheManager.getInstance(mIdentity).getConversationList(Arrays.asList(conversationCode), false, new DataCallback<List<Conversation>>() {

            @SuppressWarnings("unused")
            @Override
            public void onData(List<Conversation> data) {
                if(data != null && data.size() > 0){
                    getConversationService(data.get(0)).markConversationReadedByCcodes(Arrays.asList(conversationCode),extInfo,callback);
                }else if(callback != null){
                    callback.onError("-2","conversation is null " +type +" "+conversationCode , null);
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                if(callback != null){
                    callback.onError(errorCode, errorMsg, errorData);
                }
            }

            @Override
            public void onComplete() {

            }
        },type);
    }
    @Override
    public void modifyConversationRemindType(final String type,final String conversationCode, final int  remindType, final DataCallback<Boolean> callback) {
        ConversationCacheManager.getInstance(mIdentity).getConversationList(Arrays.asList(conversationCode), false, new DataCallback<List<Conversation>>() {

            @SuppressWarnings("unused")
            @Override
            public void onData(List<Conversation> data) {
                if(data != null && data.size() > 0){
                    getConversationService(data.get(0)).modifyConversationRemindSwtByCcode(conversationCode,remindType,callback);
                }else if(callback != null){
                    callback.onError("-2","conversation is null " + type +" "+conversationCode , null);
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                if(callback != null){
                    callback.onError(errorCode, errorMsg, errorData);
                }

            }

            @Override
            public void onComplete() {

            }
        },type);
    }
    @Override
    public void unInit() {

    }
}
