/*
 * Builds conversation tree nodes from a conversation service that each subclass supplies through
 * getService. getContentNode wraps one listAllConversation callback in an Observable: each
 * non-empty batch of conversations goes through the shared helper to become DynamicData, and the
 * stream ends on the first complete or error. enableEvent adds or removes a single
 * ConversationEventListener on the same service, and that listener forwards create, update and
 * delete notices to the helper's notify methods. timeoutHandle hands a node list either to a full
 * tree refresh or to a plain change notice, depending on module flags. The helper is built once
 * from the identifier and type, and the initial load and every listener use it.
 */
package com.taobao.message.support.conversation;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener;
import com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.constant.ConversationConstant;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.SourceAdapter;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.task.exception.CommonException;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * {@link SourceAdapter} 实现会话列表SourceAdapter需要继承该基类
 *
 * DataSDK 会话能力
 * {@link IConversationServiceFacade#listAllConversation(List, DataCallback)}
 */
public abstract class BaseConversationSourceAdapter extends BaseMutilUserObject implements SourceAdapter {

    private static final String TAG = "BaseConversationSourceAdapter";
    /**
     * The helper turns a conversation into a node and receives add, change and remove notices. It
     * is created in the constructor with the same identifier and type as this adapter.
     */
    private TreeConversationNodeHelper mHelper;
    private String mType;
    /**
     * This field is non-null only while events are enabled. Keeping the instance means
     * removeEventListener gets the same object that addEventListener received.
     */
    private ConversationEventListener mConversationEventListener;

    public BaseConversationSourceAdapter(String identifier, String type){
        super(identifier);
        mType = type;
        mHelper = new TreeConversationNodeHelper(identifier, type);
    }

    /**
     * Writes one error-level log line per conversation, and only when module debug mode is on. A
     * null list is skipped. Content and view map are serialized with fastjson.
     */
    private void printDebug(String title, List<Conversation> conversations){
        if(Developer.isModuleDebug()){
            if(conversations != null){
                for(Conversation c : conversations){
                    StringBuilder sb = new StringBuilder();
                    sb.append(title)
                            .append("type:").append(c.getChannelType())
                            .append(" ccode:").append(c.getConversationCode())
                            .append(" content: ").append(JSON.toJSONString(c.getConversationContent()))
                            .append(" viewMap: ").append(JSON.toJSONString(c.getViewMap()));
                    MessageLog.e(TAG, sb.toString());
                }
            }
        }
    }

    /**
     * DataSDK Facade实例
     * @return
     */
    public abstract IConversationServiceFacade getService();

    /**
     * 会话类型，IMBA,IM
     * @return
     */
    public String getType(){
        return mType;
    }

    @Override
    public void enableEvent(boolean enable) {
        // When getService returns null the call does nothing, so the listener field keeps its
        // previous state.
        IConversationServiceFacade service = getService();
        if(service == null){
            return;
        }
        // Because of the null checks, enable(true) twice adds only one listener and enable(false)
        // twice removes it only once.
        if(enable &&  mConversationEventListener == null){
            mConversationEventListener = new ConversationEventListener();
            service.addEventListener(mConversationEventListener);
        }
        if(!enable && mConversationEventListener != null){
            service.removeEventListener(mConversationEventListener);
            mConversationEventListener = null;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public final Observable<List<DynamicData>> getContentNode() {

        // With no service this returns null rather than an error Observable, so callers must check
        // for null. Each subscription issues a fresh listAllConversation call, and results may
        // arrive over several onData calls.
        IConversationServiceFacade service = getService();
        if(service == null){
            return null;
        }
        return Observable.create(new ObservableOnSubscribe<List<Conversation>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<Conversation>> emitter) throws Exception {
                final long startTime = System.currentTimeMillis();
                service.listAllConversation(null, new DataCallback<List<Conversation>>() {
                    // The flag is created inside subscribe, so each subscription has its own. Only
                    // the first onComplete or onError reaches the emitter.
                    boolean terminal = false;

                    @Override
                    public void onComplete() {
                        long time = System.currentTimeMillis() - startTime;
                        String log = "conv-source, type: " + mType + " init complete. time: " + time;
                        MessageLog.e(TAG, log);
                        if(!terminal) {
                            terminal = true;
                            emitter.onComplete();
                        }else{
                            String tempLog = "conv-source, type: " + mType + " [terminal]ignore complete";
                            MessageLog.e(TAG, tempLog);
                            if(Env.isDebug()){
                                Developer.throwException(new IllegalStateException(tempLog));
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object throwable) {
                        long time = System.currentTimeMillis() - startTime;
                        String log = "conv-source, type: " + mType + "time: "+ time + " init error: "
                                + (errorCode == null ? "" : errorCode) + (errorMsg == null ? "" : errorMsg);
                        System.err.println(log);  //debug
                        MessageLog.e(TAG , log);
                        // Like onComplete, onError sets terminal, so a later complete or error is
                        // ignored after an error has been emitted.
                        if(!terminal){
                            terminal = true;
                            CommonException commonException;
                            // The throwable arrives as an Object. Only when it is a Throwable is
                            // it also passed as the cause of the CommonException.
                            if(throwable instanceof Throwable){
                                commonException = new CommonException(errorCode, errorMsg, throwable, (Throwable) throwable);
                            }else{
                                commonException = new CommonException(errorCode, errorMsg, throwable);
                            }
                            emitter.onError(commonException);
                        }else{
                            String tempLog = "conv-source, type: " + mType + " [terminal]ignore error";
                            MessageLog.e(TAG, tempLog);
                            if(Env.isDebug()){
                                Developer.throwException(new IllegalStateException(tempLog));
                            }
                        }
                    }

                    @Override
                    public void onData(List<Conversation> data) {
                        long time = System.currentTimeMillis() - startTime;
                        // Null or empty batches are logged and dropped, so downstream never
                        // receives an empty list from this source.
                        if(data != null && !data.isEmpty()){
                            printDebug("[onData], ", data);
                            MessageLog.e(TAG, "conv-source, type: " + mType + " init partSize: "+data.size() + " time:" + time);
                            emitter.onNext(data);
                        }else{
                            MessageLog.e(TAG, "conv-source, type: " + mType + " init emptyData. time: " + time );
                        }
                    }
                });
            }
        }).map(new Function<List<Conversation>, List<DynamicData>>() {
            @Override
            public List<DynamicData> apply(List<Conversation> conversations) throws Exception {
                // Conversion keeps input order and size. For example, a batch of three
                // conversations yields three DynamicData in the same order.
                ArrayList<DynamicData> result = new ArrayList();
                for(Conversation conversation : conversations){
                    result.add(mHelper.convert(conversation));
                }
                return result;
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void timeoutHandle(List<DynamicData> dynamicDataList) {
        // A full refresh runs only when SQL is available and timeout refresh is switched on.
        // Otherwise the list is sent as a change notice. The refresh result is only logged.
        if(ModuleEntry.isSQLAvailable() && ModuleEntry.getTimeoutRefresh()){
            TreeOpFacade.identifier(getIdentifier()).refreshTreeWithDynamicData(dynamicDataList)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            MessageLog.e(TAG, "timeout -> refreshTreeWithDynamicData " + aBoolean +" type: " + mType);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MessageLog.e(TAG, "timeout -> refreshTreeWithDynamicData error. throwable: " + throwable.toString() +" type: " + mType);
                        }
                    });
        }else {
            TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataChanged(dynamicDataList);
        }
    }

    /**
     * Dispatches generic events by type string: arrive goes to notifyAdd, update to notifyChanged,
     * and delete to notifyRemoved. Other types are ignored. event.content is cast to a list of
     * conversations and its size() is read, so content must be a non-null list for the three
     * handled types.
     */
    public class ConvEventListener implements EventListener {

        private ConvEventListener() {
        }

        @Override
        public void onEvent(Event<?> event) {
            if (ConversationConstant.Event.CONVERSATION_ARRIVE_EVENT_TYPE.equals(event.type)) {
                List<Conversation> data = (List<Conversation>) event.content;
                MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + event.type + " size: " + data.size());
                printDebug("[onEvent]", data);
                mHelper.notifyAdd(data);
            } else if (ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE.equals(event.type)) {
                List<Conversation> data = (List<Conversation>) event.content;
                printDebug("[onEvent], ", data);
                MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + event.type + " size: " + data.size());
                mHelper.notifyChanged(data);
            } else if (ConversationConstant.Event.CONVERSATION_DELETE_EVENT_TYPE.equals(event.type)) {
                List<Conversation> data = (List<Conversation>) event.content;
                printDebug("[onEvent], ", data);
                MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + event.type + " size: " + data.size());
                mHelper.notifyRemoved(data);
            }
        }
    }
    /**
     * Created only by enableEvent, because the constructor is private. It receives the service's
     * create, delete and update callbacks.
     */
    public class ConversationEventListener extends
            AbstractConversationEventListener implements ConversationEventListenerWithDataCompose {

        private ConversationEventListener() {
        }

        @Override
        public void onConversationCreate(List<Conversation> conversationList) {
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + "onConversationCreate"  + " size: " + conversationList.size());
            printDebug("[onEvent]", conversationList);
            mHelper.notifyAdd(conversationList);
        }

        @Override
        public void onConversationDelete(List<NtfConversationDelete> conversationCode) {
            // A delete notice carries only conversation codes, so removal goes through
            // notifyRemovedByCode instead of notifyRemoved.
            ArrayList<String> ids = new ArrayList<String>();
            for(NtfConversationDelete deleteConv : conversationCode) {
                ids.add(deleteConv.getConversationCode());
            }
            mHelper.notifyRemovedByCode(ids);
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + "onConversationDelete"  + " size: " + ids.size());
        }

        @Override
        public void onConversationUpdate(List<NtfConversationUpdate> updateConversationList) {
            // Each update notice is unwrapped to its Conversation so the change takes the same
            // notifyChanged path as update events.
            ArrayList<Conversation> convertConversation = new ArrayList<Conversation>();
            for(NtfConversationUpdate updateConv : updateConversationList) {
                convertConversation.add(updateConv.getConversation());
            }
            printDebug("[onEvent], ", convertConversation);
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + "onConversationUpdate"  + " size: " + convertConversation.size());
            mHelper.notifyChanged(convertConversation);
        }
    }
}
