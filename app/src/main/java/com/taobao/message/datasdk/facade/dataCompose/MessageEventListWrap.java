/*
 * Sits between the message service's event callbacks and a list of downstream listeners, and
 * reshapes each event before passing it on. Image-text messages are split into parts.
 * Message-carrying events do this by splitting the message itself, while status-style events look
 * up the parts already cached by the ImageTextMessageManager. Arrive, send and update events then
 * go through an asynchronous compose step. Each callback draws an event version from
 * OrderPreservingEventPost before any asynchronous work, then posts its result with that version
 * and a numeric type. PostEventImpl, handed to the poster, maps the type back to the matching
 * listener method and calls it on each listener.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.IDataSDKLifecycle;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.chain.core.functions.Action2;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MessageEventListWrap implements MessageService.EventListener, IDataSDKLifecycle {

    /**
     * Downstream listeners. The list is held by reference, not copied, and is read again each time
     * an event is dispatched.
     */
    private List<MessageService.EventListener> eventListenerList;
    /**
     * Receives the versioned events and calls PostEventImpl with them. Each callback below posts
     * the version it drew once its result or fallback is ready.
     */
    private OrderPreservingEventPost orderPreservingEventPost;
    private ImageTextMessageManager imageTextMessageManager;
    private IMessageDataCompose dataCompose;
    /**
     * A one-thread executor shared by all instances and handed to each instance's poster. Its
     * threads are created as CMThread with a fixed name.
     */
    private static ScheduledThreadPoolExecutor threadExecutor = new ScheduledThreadPoolExecutor(1,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new CMThread(r, "OrderPreserving-Msg", "message");
                }
            });

    static {
        Coordinator.setupTimeout(threadExecutor);
    }

    /**
     * Running count of messages received through onMessageArrive, used only in the log line. A
     * null list counts as zero.
     */
    private int totalSize = 0;

    private String TAG;

    public MessageEventListWrap(List<MessageService.EventListener> eventListenerList, String identifier,
                                String type, ImageTextMessageManager imageTextMessageManager) {
        // The tag combines identifier and type so that log lines from different wrappers can be
        // told apart.
        this.TAG = "MessageEventListWrap_" + identifier + "_" + type;
        this.eventListenerList = eventListenerList;
        this.mIdentifier = identifier;
        this.imageTextMessageManager = imageTextMessageManager;
        this.mType = type;
        // Compose step used by the arrive, send and update paths.
        this.dataCompose = new BaseDataComposeImpl(identifier, type);
        // Poster creation is serialized across all instances, which all pass in the same static
        // executor.
        synchronized (MessageEventListWrap.class) {
            this.orderPreservingEventPost = new OrderPreservingEventPost("OrderPreserving-Msg", new PostEventImpl(), threadExecutor);
        }
    }

    /**
     * Expands status-style items for split image-text messages using the manager's cache. Each
     * item's code is looked up. If parts exist, one copy per part is built through setMsgCode with
     * that part's code; otherwise the item is kept as it is. Example: an item for code A, cached
     * as parts A1 and A2, yields two items with codes A1 and A2. Order is kept, and null or empty
     * input returns an empty list.
     */
    private <T> List<T> getSplitImageTextFromCache(List<T> msg, CollectionUtil.FuncMap<T, MsgCode> getMsgCode,
                                                   CollectionUtil.Function2<T, MsgCode, T> setMsgCode) {
        List<T> imageText = new ArrayList<>();
        if (!CollectionUtil.isEmpty(msg)) {
            for (T item : msg) {
                List<Message> splitMsg = imageTextMessageManager.getSplitMessages(getMsgCode.map(item));
                if (!CollectionUtil.isEmpty(splitMsg)) {
                    for (Message m : splitMsg) {
                        imageText.add(setMsgCode.map(item, m.getCode()));
                    }
                } else {
                    imageText.add(item);
                }
            }
        }
        return imageText;
    }

    /**
     * Runs the messages carried by dataList through the compose step and hands the rebuilt items
     * to runOnFinish. Items are indexed by message code, so each composed message is written back
     * into the item with the same code. One entry is emitted per composed message, in compose
     * order. A composed message whose code is not in the map adds a null entry.
     */
    private <T> void messageDataCompose(final List<T> dataList, CollectionUtil.FuncMap<T, MsgCode> extractCode,
                                        final CollectionUtil.FuncMap<T, Message> extractMsg, final Action2<T, Message> setMessage,
                                        final Consumer<List<T>> runOnFinish) {
        // A null input still finishes, so the caller's drawn version gets posted, with null
        // content.
        if (dataList == null) {
            runOnFinish.accept(null);
            return;
        }
        // The map keyed by code is what lets composed results find their source items.
        final Map<MsgCode, T> dataMap = CollectionUtil.collectionToMap(dataList, extractCode);
        final List<Message> msgList = CollectionUtil.listConvert(dataList, extractMsg);
        dataCompose.handleMsg(msgList, null, false, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> messages) {
                // A null compose result is passed on as null rather than falling back to the
                // input.
                if (messages == null) {
                    runOnFinish.accept(null);
                    return;
                }
                List<T> resultList = new ArrayList<>();
                for (Message message : messages) {
                    T data = dataMap.get(message.getCode());
                    if (data != null) {
                        setMessage.call(data, message);
                    }
                    resultList.add(data);
                }
                runOnFinish.accept(resultList);
            }

            // Completion carries no data; results arrive only through onData.
            @Override
            public void onComplete() {

            }

            // On error the uncomposed input is handed to runOnFinish, so the version taken for
            // that event still gets its post. In debug builds the exception is thrown first.
            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                if (Env.isDebug()) {
                    throw new DataSDKRuntimeException(errorCode, errorMsg, data);
                }
                MessageLog.e(TAG, "messageDataCompose error, s = " + errorCode + ", s1 = " + errorMsg);
                runOnFinish.accept(dataList);
            }
        });
    }

    /**
     * Replaces each item whose message is image-text with one item per split part, built by
     * setMessage from the original item and the part; other items pass through. Order is kept, and
     * the parts of one message stay adjacent. dataList must not be null, since it is iterated
     * directly.
     */
    private <T> List<T> splitImageText(final List<T> dataList, CollectionUtil.FuncMap<T, Message> extractMessage,
                                       CollectionUtil.Function2<T, Message, T> setMessage){
        List<T> result = new ArrayList<>();
        for (T data: dataList){
            Message m = extractMessage.map(data);
            if(imageTextMessageManager.isImageTextMessage(m)){
                List<Message> splitM = imageTextMessageManager.splitImageTextMessages(Collections.singletonList(m));
                for (Message tmp: splitM){
                    result.add(setMessage.map(data, tmp));
                }
            }else{
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Arrival path: split image-text messages, compose them, then post the result as event type 1.
     */
    @Override
    public void onMessageArrive(final List<Message> list) {
        int size = list == null ? 0 : list.size();
        totalSize += size;
        MessageLog.i(TAG, "onMessageArrive(" + (list == null ? "null" : list.size()) + ", total = " + totalSize);

        // The version is drawn before the asynchronous compose, so this event's place is fixed
        // when it arrives, not when composing finishes.
        final long version = orderPreservingEventPost.generateEventVersion();
        // Items here are the messages themselves, so the extractor is the identity and the setter
        // returns the part.
        List<Message> msgs = splitImageText(list, message -> message, (message, splitMessage) -> splitMessage);

        dataCompose.handleMsg(msgs, null, false, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                MessageLog.i(TAG, "onMessageArrive afterCompose(" + (data == null ? "null" : data.size()));
                // The composed list is posted as is, including when it is null.
                orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<Message>>(version,
                        1, data));
            }

            @Override
            public void onComplete() {

            }

            // Logs first. Debug builds then throw without posting. Otherwise the split but
            // uncomposed messages are posted, so the drawn version still gets its event.
            @Override
            public void onError(String s, String s1, Object o) {
                MessageLog.e(TAG, "onMessageArrive error, s = " + s + ", s1 = " + s1);
                if (Env.isDebug()) {
                    throw new DataSDKRuntimeException(s, s1, o);
                }
                orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<Message>>(version,
                        1, msgs));
            }
        });
    }

    /**
     * A copy of the status update for one part (code) of a split image-text message.
     */
    static NtfMessageStatusUpdate mapStatusUpdateWithCode(NtfMessageStatusUpdate update, MsgCode code) {
        NtfMessageStatusUpdate splitUpdate = new NtfMessageStatusUpdate();
        splitUpdate.setStatus(update.getStatus());
        splitUpdate.setConversationCode(update.getConversationCode());
        splitUpdate.setCode(code);
        return splitUpdate;
    }

    /**
     * Delete notifications are expanded to part codes from the cache and posted as type 3. The
     * version is drawn at posting time because nothing here runs asynchronously.
     */
    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
        MessageLog.i(TAG, "onMessageDelete(" + list);
        List<NtfMessageStatusUpdate> splitImageText =
                getSplitImageTextFromCache(list, update -> update.getCode(), (update, code) -> {
                    NtfMessageStatusUpdate splitUpdate = new NtfMessageStatusUpdate();
                    splitUpdate.setStatus(update.getStatus());
                    splitUpdate.setConversationCode(update.getConversationCode());
                    splitUpdate.setCode(code);
                    return splitUpdate;
                });
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<NtfMessageStatusUpdate>>(
                orderPreservingEventPost.generateEventVersion(),
                3, splitImageText));
    }

    /**
     * Conversation-wide deletes are posted unchanged as type 6, without image-text expansion or
     * compose.
     */
    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {
        MessageLog.i(TAG, "onMessageDeleteByConversation(" + list);
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<NtfDeleteConversationMessage>>(
                orderPreservingEventPost.generateEventVersion(),
                6, list));
    }

    /**
     * Tag deletes are posted unchanged as type 7.
     */
    @Override
    public void onMessageDeleteByTag(List<TagInfo> tagInfos) {
        MessageLog.i(TAG, "onMessageDeleteByTag(" + tagInfos);
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<TagInfo>>(
                orderPreservingEventPost.generateEventVersion(),
                7, tagInfos));
    }

    /**
     * Read states are expanded to part codes like deletes, copying state and conversation code,
     * and posted as type 5.
     */
    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> list) {
        MessageLog.i(TAG, "onMessageReadStatus(" + list);
        List<NtfMessageReadState> splitImageText =
                getSplitImageTextFromCache(list, state -> state.getCode(), (state, code) -> {
                    NtfMessageReadState splitState = new NtfMessageReadState();
                    splitState.setState(state.getState());
                    splitState.setConversationCode(state.getConversationCode());
                    splitState.setCode(code);
                    return splitState;
                });
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<NtfMessageReadState>>(
                orderPreservingEventPost.generateEventVersion(),
                5, splitImageText));
    }

    /**
     * Revokes are expanded exactly like deletes but posted as type 4, so listeners receive
     * onMessageRevoke.
     */
    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {
        MessageLog.i(TAG, "onMessageRevoke(" + list);
        List<NtfMessageStatusUpdate> splitImageText =
                getSplitImageTextFromCache(list, update -> update.getCode(), (update, code) -> {
                    NtfMessageStatusUpdate splitUpdate = new NtfMessageStatusUpdate();
                    splitUpdate.setStatus(update.getStatus());
                    splitUpdate.setConversationCode(update.getConversationCode());
                    splitUpdate.setCode(code);
                    return splitUpdate;
                });
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<NtfMessageStatusUpdate>>(
                orderPreservingEventPost.generateEventVersion(),
                4, splitImageText));
    }

    /**
     * Send progress is composed without image-text splitting and posted as type 2. Each item's
     * message is replaced in place by its composed counterpart, matched by code.
     */
    @Override
    public void onMessageSend(final List<SendMessageProgress> list) {
        MessageLog.i(TAG, "onMessageSend(" + list);
        final long version = orderPreservingEventPost.generateEventVersion();
        messageDataCompose(list,
                message -> message.getMessage().getCode(),
                message -> message.getMessage(),
                (message, m) -> message.setMessage(m),
                listMsg -> {
                    MessageLog.i(TAG, "onMessageSend afterCompose(" + listMsg);
                    orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<SendMessageProgress>>(version,
                            2, listMsg));
                });
    }

    /**
     * Updates are split first, then composed, then posted as type 0. The version is drawn before
     * both steps.
     */
    @Override
    public void onMessageUpdate(final List<NtfMessageUpdate> list) {
        MessageLog.i(TAG, "onMessageUpdate(" + list);
        final long version = orderPreservingEventPost.generateEventVersion();
        List<NtfMessageUpdate> updateList = splitImageText(list,
                update -> update.getMessage(),
                (update, message) -> {
                    // Each part gets a new update that carries the original delta and the part
                    // message; the original update is not reused.
                    NtfMessageUpdate splitUpdate = new NtfMessageUpdate();
                    splitUpdate.setDelta(update.getDelta());
                    splitUpdate.setMessage(message);
                    return splitUpdate;
                });
        messageDataCompose(updateList,
                update -> update.getMessage().getCode(),
                update -> update.getMessage(),
                (update, message) -> update.setMessage(message),
                listMsg -> {
                    MessageLog.i(TAG, "onMessageUpdate afterCompose(" + listMsg);
                    orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<NtfMessageUpdate>>(version,
                            0, listMsg));
                });
    }

    @Override
    public void init() {

    }

    /**
     * Teardown is delegated to the poster; init needs no work.
     */
    @Override
    public void unInit() {
        orderPreservingEventPost.unInit();
    }


    /**
     * Dispatch callback handed to the poster. The event type picks the listener method, the
     * content is cast to that method's list type, and each listener gets it in list order. The
     * casts hold because each type number above is posted with only one content type. An unknown
     * type throws, and an empty or null listener list drops the event.
     */
    public class PostEventImpl implements Function1<OrderPreservingEvent<?>, Unit> {
        private PostEventImpl() {
        }

        @Override
        public Unit invoke(OrderPreservingEvent<?> orderPreservingEvent) {
            switch (orderPreservingEvent.getEventType()) {
                case 1:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageArrive((List<Message>) orderPreservingEvent.getContent());
                        }
                    }
                    break;
                case 3:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageDelete((List<NtfMessageStatusUpdate>) orderPreservingEvent.getContent());
                        }
                    }
                    break;
                case 6:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageDeleteByConversation((List<NtfDeleteConversationMessage>) orderPreservingEvent.getContent());
                        }
                    }
                    break;
                case 7:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageDeleteByTag((List<TagInfo>) orderPreservingEvent.getContent());
                        }
                    }
                    break;
                case 5:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageReadStatus((List<NtfMessageReadState>) orderPreservingEvent.getContent());
                        }
                    }
                    break;
                case 4:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageRevoke((List<NtfMessageStatusUpdate>) orderPreservingEvent.getContent());
                        }
                    }
                    break;
                case 2:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageSend((List<SendMessageProgress>) orderPreservingEvent.getContent());
                        }
                    }
                    break;
                case 0:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageUpdate((List<NtfMessageUpdate>) orderPreservingEvent.getContent());
                        }
                    }
                    break;
                default:
                    throw new RuntimeException("not supported, event = " + orderPreservingEvent);
            }
            // The Kotlin Unit return carries nothing, so null is returned in its place.
            return null;
        }
    }

    private String mIdentifier;
    private String mType;
}
