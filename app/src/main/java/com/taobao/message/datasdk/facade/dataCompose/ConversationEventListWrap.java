/*
 * Wraps a list of conversation event listeners. Each incoming event gets a version at arrival, may
 * go through view-map composition, and is then handed to an OrderPreservingEventPost, which
 * delivers it through PostEventImpl to the wrapped listeners. Create, refresh and update events
 * are composed through BaseDataComposeImpl for this identifier and type. Delete, delete-all,
 * mark-all-read and input-status events are posted at once. Every event kind has a numeric type
 * code that the posting methods and the switch in PostEventImpl must agree on. All instances share
 * one single-thread executor.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.IDataSDKLifecycle;
import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.chain.core.functions.Action2;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ConversationEventListWrap extends AbstractConversationEventListener implements IDataSDKLifecycle {

    /**
     * These are the listeners each delivered event is dispatched to, in list order.
     */
    private List<ConversationService.EventListener> eventListenerList;

    private IConversationDataCompose dataCompose;

    /**
     * Built per instance from the identifier and type, so logs from several wrappers can be told
     * apart.
     */
    private String TAG;

    private String mIdentifier;

    private String mType;

    private OrderPreservingEventPost orderPreservingEventPost;

    /**
     * This executor is created once at class load with a core size of one. Every instance's poster
     * is given this same executor.
     */
    private static ScheduledThreadPoolExecutor threadExecutor =
            new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new CMThread(r, "OrderPreserving-Conv", "message");
                }
            });

    static{
        Coordinator.setupTimeout(threadExecutor);
    }

    public ConversationEventListWrap(List<ConversationService.EventListener> eventListenerList, String identifier, String type) {
        this.TAG = "ConversationEventListWrap_" + identifier + "_" + type;
        this.eventListenerList = eventListenerList;
        this.mIdentifier = identifier;
        this.mType = type;
        dataCompose = new BaseDataComposeImpl(identifier, type);
        // Poster construction runs under the class lock, so instances sharing the static executor
        // build their posters one at a time.
        synchronized(ConversationEventListWrap.class){
            orderPreservingEventPost = new OrderPreservingEventPost("OrderPreserving-Conv", new PostEventImpl(), threadExecutor);
        }
    }

    /**
     * Composes the Conversation inside each wrapper item and writes the result back into it. Items
     * are indexed by keyMap, and their conversations are pulled out with funcMap and composed. For
     * each composed conversation, the item with the same code receives it through zipAction. For
     * example, updates keyed A and B whose composition returns [B', A'] yield [updateB, updateA],
     * each now holding its composed conversation. A null input gives the consumer null without any
     * composing.
     */
    private <T> void conversationDataCompose(List<T> inList, CollectionUtil.FuncMap<T, String> keyMap, CollectionUtil.FuncMap<T, Conversation> funcMap, Action2<T, Conversation> zipAction, Consumer<List<T>> consumer) {
        if(inList == null) {
            consumer.accept(null);
            return;
        }
        Map<String, T> map = CollectionUtil.collectionToMap(inList, keyMap);
        dataCompose.handleConv(CollectionUtil.listConvert(inList, funcMap), null, false, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> objectList) {
                // A null composed list is passed on as null rather than falling back to the
                // original input.
                if(objectList == null) {
                    consumer.accept(null);
                    return ;
                }
                List<T> outList = new ArrayList<>();
                for(Conversation conversation : objectList) {
                    T t = map.get(conversation.getConversationCode());
                    if(t!=null) {
                        zipAction.call(t, conversation);
                    }
                    // The item is added even when no input has that code, so the output holds a
                    // null there. The output has one entry per composed conversation, in composed
                    // order.
                    outList.add(t);
                }
                consumer.accept(outList);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                if(Env.isDebug()) {
                    throw new DataSDKRuntimeException(s, s1, o);
                }else {
                    // In release builds an error is logged and the uncomposed input is handed to
                    // the consumer, so the version taken for this event still gets its post.
                    MessageLog.e(TAG, "conversationDataCompose error, s = " + s + ", s1 = " + s1);
                    consumer.accept(inList);
                }
            }

            // Results reach the consumer only through onData or onError; nothing is done on
            // completion.
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onConversationCreate(List<Conversation> list) {
        MessageLog.i(TAG,"onConversationCreate(" + (list==null?"null":list.size()));
        // The version is taken before composition starts, so it reflects arrival order even if the
        // composed result comes back later.
        final long eventVersion = orderPreservingEventPost.generateEventVersion();
        dataCompose.handleConv(list, null, false, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                MessageLog.i(TAG,"onConversationCreate afterCompose(" + (conversations==null?"null":conversations.size()));
                // PostEventImpl dispatches type 0 to onConversationCreate.
                orderPreservingEventPost.postEvent(new OrderPreservingEvent<>(eventVersion, 0, conversations));
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MessageLog.e(TAG,"onConversationCreate error, s = " + s + ", s1 = " + s1);
                if(Env.isDebug()) {
                    throw new DataSDKRuntimeException(s, s1, o);
                }else {
                    // In release builds the uncomposed input list is posted under the same
                    // version, so the event is still delivered.
                    orderPreservingEventPost.postEvent(new OrderPreservingEvent<>(eventVersion, 0, list));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onConversationDelete(List<NtfConversationDelete> list) {
        MessageLog.i(TAG,"onConversationDelete(" + list);
        // Deletes need no composition, so the version is taken and the type-1 event posted in one
        // step.
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<>(orderPreservingEventPost.generateEventVersion(), 1, list));
    }

    @Override
    public void onConversationRefreshed(List<Conversation> list) {
        MessageLog.e(TAG,"onConversationRefreshed  size :" + (list == null?0:list.size()));
        final long eventVersion = orderPreservingEventPost.generateEventVersion();
        dataCompose.handleConv(list, null, false, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                MessageLog.e(TAG,"onConversationRefreshed afterCompose(" + (conversations==null?"null":conversations.size()));
                // PostEventImpl dispatches type 6 to onConversationRefreshed.
                orderPreservingEventPost.postEvent(new OrderPreservingEvent<>(eventVersion, 6, conversations));
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MessageLog.e(TAG,"onConversationRefreshed error, s = " + s + ", s1 = " + s1);
                if(Env.isDebug()) {
                    throw new DataSDKRuntimeException(s, s1, o);
                }else {
                    orderPreservingEventPost.postEvent(new OrderPreservingEvent<>(eventVersion, 6, list));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onConversationUpdate(List<NtfConversationUpdate> list) {
        MessageLog.i(TAG,"onConversationUpdate(" + list);
        final long eventVersion = orderPreservingEventPost.generateEventVersion();
        // Each update is keyed by its conversation's code, and the composed conversation replaces
        // the one inside the update. The type-2 event carries the updates, not bare conversations.
        conversationDataCompose(list, update -> update.getConversation().getConversationCode(), NtfConversationUpdate::getConversation, NtfConversationUpdate::setConversation, (objectList) -> {
            MessageLog.i(TAG,"onConversationUpdate afterCompose(" + objectList);
            orderPreservingEventPost.postEvent(new OrderPreservingEvent<>(eventVersion, 2, objectList));
        });
    }

    @Override
    public void onDeleteAllConversation() {
        MessageLog.i(TAG,"onDeleteAllConversation");
        // Type 4 carries no content; listeners receive onDeleteAllConversation.
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<>(orderPreservingEventPost.generateEventVersion(), 4, null));
    }

    @Override
    public void onMarkAllConversationReaded() {
        MessageLog.i(TAG,"onMarkAllConversationReaded");
        // Type 3 carries no content; listeners receive onMarkAllConversationReaded.
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<>(orderPreservingEventPost.generateEventVersion(), 3, null));
    }

    @Override
    public void onPeerInputStatusChg(String s, int i) {
        MessageLog.i(TAG,"onPeerInputStatusChg(" + s + "," + i);
        // An event holds a single content object, so both arguments are packed into an
        // InputStatusChgModel and unpacked again by case 5.
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<>(orderPreservingEventPost.generateEventVersion(), 5, new InputStatusChgModel(s, i)));
    }

    /**
     * Nothing to set up: the composer and the poster are created in the constructor.
     */
    @Override
    public void init() {

    }

    @Override
    public void unInit() {
        // Tears down only this instance's poster through its unInit.
        orderPreservingEventPost.unInit();
    }

    /**
     * Carries s and i from onPeerInputStatusChg through the event queue. PostEventImpl reads them
     * back in case 5.
     */
    public static class InputStatusChgModel {
        String s;
        int i;

        public InputStatusChgModel(String s, int i) {
            this.s = s;
            this.i = i;
        }
    }

    /**
     * The delivery function given to the poster. It switches on the event's type code, casts the
     * content to the matching listener argument, and calls that method on every wrapped listener
     * in order. Its private constructor means only the enclosing wrapper creates it.
     */
    public class PostEventImpl implements Function1<OrderPreservingEvent<?>, Unit> {
        private PostEventImpl() {
        }

        @Override
        public Unit invoke(OrderPreservingEvent<?> orderPreservingEvent) {
            switch(orderPreservingEvent.getEventType()) {
                case 0:
                    if(!CollectionUtil.isEmpty(eventListenerList)) {
                        for( ConversationService.EventListener eventListener : eventListenerList) {
                            eventListener.onConversationCreate((List< Conversation>) orderPreservingEvent.getContent());
                        }
                    }
                    break;
                case 1:
                    if(!CollectionUtil.isEmpty(eventListenerList)) {
                        for( ConversationService.EventListener eventListener : eventListenerList) {
                            eventListener.onConversationDelete((List< NtfConversationDelete>) orderPreservingEvent.getContent());
                        }
                    }
                    break;
                case 2:
                    if(!CollectionUtil.isEmpty(eventListenerList)) {
                        for( ConversationService.EventListener eventListener : eventListenerList) {
                            eventListener.onConversationUpdate((List< NtfConversationUpdate>) orderPreservingEvent.getContent());
                        }
                    }
                    break;
                case 6:
                    if(!CollectionUtil.isEmpty(eventListenerList)) {
                        for( ConversationService.EventListener eventListener : eventListenerList) {
                            eventListener.onConversationRefreshed((List< Conversation>) orderPreservingEvent.getContent());
                        }
                    }
                    break;
                case 3:
                    if(!CollectionUtil.isEmpty(eventListenerList)) {
                        for( ConversationService.EventListener eventListener : eventListenerList) {
                            eventListener.onMarkAllConversationReaded();
                        }
                    }
                    break;
                case 4:
                    if(!CollectionUtil.isEmpty(eventListenerList)) {
                        for( ConversationService.EventListener eventListener : eventListenerList) {
                            eventListener.onDeleteAllConversation();
                        }
                    }
                    break;
                case 5:
                    // The content is cast before the listener check, so a type-5 event must carry
                    // an InputStatusChgModel even when there are no listeners.
                    InputStatusChgModel model = ( InputStatusChgModel) orderPreservingEvent.getContent();
                    if(!CollectionUtil.isEmpty(eventListenerList)) {
                        for( ConversationService.EventListener eventListener : eventListenerList) {
                            eventListener.onPeerInputStatusChg(model.s, model.i);
                        }
                    }
                    break;
                default:
                    // Any type code outside 0 to 6 ends here with a RuntimeException.
                    throw new RuntimeException("not supported, event = " + orderPreservingEvent);
            }
            // Kotlin's Function1 requires a Unit return, and null is returned in its place.
            return null;
        }
    }
}
