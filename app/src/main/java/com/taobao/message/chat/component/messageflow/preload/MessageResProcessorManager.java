/*
 * A singleton registry that runs registered message-resource processors over batches of messages
 * on the preload scheduler and tells callers when they are done. Processors sit in three groups:
 * keyed by message-type string or the avatar key, untyped ones run for every batch, and arrival
 * ones used only by syncDealMessageArrive. syncDealMessageRes gives a batch a task id, wraps the
 * avatar and per-type processors as Observables, records a MessageItem under the conversation, and
 * zips them with a one-second timeout before postMessage fires the callback. Callbacks find that
 * item through the taskId in the ext map. messageItemMap is guarded by synchronizing on the
 * instance.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack;
import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadProvider;
import com.taobao.message.kit.preload.IMessageResCallBack;
import com.taobao.message.kit.preload.IMessageResProcessor;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.orange.OrangeConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class MessageResProcessorManager implements IMessageResPreLoadProvider, IMessageResCallBack {

    public static final String ORANGE_CONFIG_BUSINESS = "mpm_business_switch";
    private static final String ORANGE_CONFIG_KEY_PRE_LOAD_MESSAGE_RES = "mpm_preload_message_res";

    private static final String TAG = "MessageResProcessorManager";
    /**
     * Holds pending MessageItems per conversation, waiting for their zipped processors. The inner
     * lists are plain ArrayLists, so they are read and changed only inside synchronized(this)
     * blocks.
     */
    private Map<Conversation, List<MessageItem>> messageItemMap = new ConcurrentHashMap<>();
    /**
     * This counter supplies task ids. Only syncDealMessageRes advances it.
     */
    private AtomicLong mIndex = new AtomicLong(0);

    /**
     * It is volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile MessageResProcessorManager mInstance;
    /**
     * Maps a message-type string, or the literal "avatorProcessor", to its processor. A later put
     * with the same key replaces the earlier processor.
     */
    private Map<String, IMessageResProcessor> mProcessorMap = new ConcurrentHashMap<>();
    /**
     * Holds the type keys registered through putProcessor(processor, type). getMessageTypeList
     * uses it to decide which message types to group.
     */
    private List<String> processorTypeList = new CopyOnWriteArrayList<>();
    /**
     * Untyped processors run on every batch by startDealAllMessageProcessor. An arrival processor
     * is in this list too, because putProcessor adds it here first.
     */
    private List<IMessageResProcessor> processorNoTypeList = new CopyOnWriteArrayList<>();
    private List<IMessageResProcessor> processorArriveList = new CopyOnWriteArrayList<>();
    private long maxDealTime = 60 * 1000;
    /**
     * isDowngrade caches the config result, and isRequest marks that the config has already been
     * read once.
     */
    AtomicBoolean isDowngrade = new AtomicBoolean(false);
    AtomicBoolean isRequest = new AtomicBoolean(false);
    public static MessageResProcessorManager getInstance() {
        if (mInstance == null) {
            synchronized (MessageResProcessorManager.class) {
                if (mInstance == null) {
                    mInstance = new MessageResProcessorManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Finds the pending item in this conversation whose id equals the integer read from extMap's
     * "taskId" and calls addCurrentCount on it. It returns null when the conversation has no list
     * or no id matches, and callers ignore the return value. It locks on the instance, like the
     * other users of messageItemMap.
     */
    private synchronized MessageItem checkMessageItem(Conversation conversation, Map<String, Object> extMap, List<Message> messageList) {

        List<MessageItem> messageItems = messageItemMap.get(conversation);
        if (messageItems != null) {
            for (MessageItem item : messageItems) {
                if (item.getId() == ValueUtil.getInteger(extMap, "taskId")) {
                    item.addCurrentCount();
                   return item;
                }
            }
        }
        return null;
    }

    /**
     * Groups messages by type, keeping only types registered through putProcessor(processor,
     * type). The per-type lists keep input order. For example, with only "1" registered, messages
     * of types 1, 2, 1 give {1: [first, third]}. Because msgType is an integer, the
     * "avatorProcessor" key never matches here.
     */
    private Map<Integer, List<Message>> getMessageTypeList(List<Message> messageList) {
        HashMap<Integer, List<Message>> typeMessageMap = new HashMap<>();
        List<Message> temp;
        for (Message message : messageList) {
            if (processorTypeList.contains(message.getMsgType() + "")) {
                temp = typeMessageMap.get(message.getMsgType());
                if (temp == null) {
                    temp = new ArrayList<Message>();
                    typeMessageMap.put(message.getMsgType(), temp);
                }
                temp.add(message);
            }
        }
        return typeMessageMap;
    }

    /**
     * 构建Observable集合
     */
    private List<Observable<Void>> getMessageTypeObservables(final Conversation conversation, final Map<String, Object> extMap, final Map<Integer, List<Message>> typeMessageMap) {
        //开始分任务执行
        List observables=new ArrayList<>();
        // A null or empty grouping yields an empty list, so the caller only waits on the avatar
        // observable, if there is one.
        if (typeMessageMap != null && !typeMessageMap.isEmpty()) {
            for (Map.Entry<Integer, List<Message>> entry : typeMessageMap.entrySet()) {
                // A group whose type has no processor gets no observable, so it is not counted in
                // the MessageItem total.
                IMessageResProcessor temp = mProcessorMap.get(entry.getKey() + "");
                if (temp == null) {
                    continue;
                }
                final IMessageResProcessor resProcessor = temp;
                observables.add(Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                        long time = System.currentTimeMillis();
                        if (null != resProcessor) {
                            resProcessor.dealMessageRes(extMap, conversation, entry.getValue(), new IMessageResCallBack() {
                                @Override
                                public void onMessageResResult(Map<String, Object> extMap, Conversation conversation, List<Message> sourceMessageList) {
                                    long useTime = System.currentTimeMillis() - time;
                                    MessageLog.e("MessageResProcessorManager", entry.getKey() + "_Process use time is " + useTime + conversation);
                                    // Each finished processor counts toward its batch's
                                    // MessageItem, found through the taskId in the map the
                                    // processor hands back. The emitted extMap is what makes zip
                                    // treat this source as done. The start time is taken at
                                    // subscription, so the logged time covers only the processor's
                                    // own work.
                                    MessageResProcessorManager.this.checkMessageItem(conversation, extMap, sourceMessageList);
                                    emitter.onNext(extMap);
                                    emitter.onComplete();
                                  }
                             });
                         }
                    }
                }).onErrorReturnItem(extMap).subscribeOn(Schedulers.from(MessagePreLoadScheduler.getExecutorService())));
            }
        }
        return observables;
    }

    /**
     * Delivers a batch's result and retires its MessageItem. It runs from both the zip's
     * completion and its timeout path.
     */
    private void postMessage(Conversation conversation,MessageItem messageItem){
        // Once the status flag is set, later calls return here, so the caller's callback runs at
        // most once per item.
        if(messageItem.getStatus()){
            MessageLog.e("messageUILoad", "postMessage is complete not post");
            return;
        }
        messageItem.setStatus(true);
        if (messageItem.getCallBack() != null) {
            messageItem.getCallBack().onMessageResLoadComplete(messageItem.getMessageList());
        }else{
            // A missing callback fails loudly only in debug builds. Release builds skip it and
            // still remove the item below.
            if(Env.isDebug()){
                throw new NullPointerException(conversation+" IMessageResPreLoadCallBack is null");
            }
        }
        // The item is removed under the instance lock, and the conversation's entry is dropped
        // once its list is empty, so finished batches do not stay in the map.
        synchronized (this) {
            List<MessageItem> messageItemList = this.messageItemMap.get(conversation);
            if (messageItemList != null) {
                messageItemList.remove(messageItem);
                if (messageItemList.size() == 0) {
                    messageItemMap.remove(conversation);
                }
            }
        }
    }

    /**
     * This is the zip combiner for arrival processors. Its result is ignored, because only
     * completion or timeout matters to the observer.
     */
    private Object syncDealMessageArriveZip(Object[] whatever) {
        return 1;
    }

    /**
     * 进行分任务，开始进行耗时任务处理
     */
    private void startDealMessageRes(final Conversation conversation, final Map<String, Object> extMap, Map<Integer, List<Message>> typeMessageMap) {
        // This is the fire-and-forget form of the per-type work: each processor gets a null
        // callback and nothing waits for it.
        MessageLog.e("messageUILoad", "startDealMessageRes");
        //开始分任务执行
        for (Map.Entry<Integer, List<Message>> entry : typeMessageMap.entrySet()) {
            // Types with no registered processor are skipped, as in getMessageTypeObservables.
            IMessageResProcessor temp = mProcessorMap.get(entry.getKey() + "");
            if (temp == null) {
                continue;
            }
            final IMessageResProcessor resProcessor = temp;
            // Each type group runs as its own task on the preload scheduler, so one slow processor
            // does not delay the others.
            MessagePreLoadScheduler.doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    resProcessor.dealMessageRes(extMap, conversation, entry.getValue(), null);
                }
            });

     }
    }

    /**
     * This clears every processor registration. Pending MessageItems in messageItemMap stay as
     * they are.
     */
    public void clearProcessor() {
        processorTypeList.clear();
        mProcessorMap.clear();
        processorNoTypeList.clear();
        processorArriveList.clear();
    }

    /**
     * This is the non-waiting variant. It runs the avatar, untyped and per-type processors for a
     * batch but registers no MessageItem and reports back to no one.
     */
    @Override
    public void dealMessageRes(final Conversation conversation, final Map<String, Object> extMap, final List<Message> messages) {
        // A null or empty batch is ignored without scheduling anything.
        if (messages == null || messages.size() == 0) {
            return;
        }
        MessagePreLoadScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                //获取定义的任务列表
               final Map<Integer, List<Message>> typeMessageMap = getMessageTypeList(messages);
                // The count starts at 1, and each non-empty type group adds one, so a value above
                // 1 means at least one group exists. For example, groups {1: [a], 3: [b, c]} give
                // 3.
                int taskCount = 1;
                for (Map.Entry<Integer, List<Message>> entry : typeMessageMap.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                        taskCount++;
                    }
                }
                Map<String, Object> taskExtMap = new HashMap<>();
                taskExtMap.put("dataSource", ValueUtil.getString(extMap, "dataSource"));
                // The counter is read without being advanced, so this task id can equal the one
                // the next syncDealMessageRes call takes.
                taskExtMap.put("taskId", mIndex.longValue());
                startDealMessageAvatars(conversation, taskExtMap, messages);
                startDealAllMessageProcessor(conversation, taskExtMap, messages);
                // The per-type step runs only when some message type has a registered key.
                if (taskCount > 1) {
                    startDealMessageRes(conversation, taskExtMap, typeMessageMap);
                }
           }
        });
    }
    /**
     * Wraps the avatar processor as a single-emission Observable for syncDealMessageRes to zip. It
     * returns null when no processor is registered under "avatorProcessor", and the caller then
     * leaves it out of the count.
     */
    public Observable getAvatorObservable(final Conversation conversation,final List<Message> messages, final Map<String,Object> extMap){
        final IMessageResProcessor resProcessor = mProcessorMap.get("avatorProcessor");
        if(resProcessor==null){
             return null;
        }
        // On subscribe, the processor runs with a callback that counts the item via
        // checkMessageItem, using the processor's result map, then emits extMap and completes. If
        // the processor fails, extMap is emitted instead, so the zip is not blocked by the error.
        // The work is subscribed on the preload executor.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                final long time=System.currentTimeMillis();
                resProcessor.dealMessageRes(extMap, conversation, messages, new IMessageResCallBack() {
                    @Override
                    public void onMessageResResult(Map<String, Object> resultMap, Conversation conversation, List<Message> sourceMessageList) {
                        MessageLog.e(TAG, "avatorProcess use time is " + (System.currentTimeMillis() - time) + conversation);
                        MessageResProcessorManager.this.checkMessageItem(conversation, resultMap, sourceMessageList);
                        emitter.onNext(extMap);
                        emitter.onComplete();
                    }
                });
            }
        }).onErrorReturnItem(extMap).subscribeOn(Schedulers.from(MessagePreLoadScheduler.getExecutorService()));
    }


    /**
     * The first call reads the config once. Every later call returns that cached answer without
     * reading the config again.
     */
    @Override
    public boolean isDowngrade() {
        if (isRequest.getAndSet(true)) {
            return isDowngrade.get();
        }
        // The preload flag is read from the business namespace with a default of "1". Only "1"
        // means not downgraded, and any other value, such as "0", turns preloading off.
        String result = OrangeConfig.getInstance()
                .getConfig(ORANGE_CONFIG_BUSINESS, ORANGE_CONFIG_KEY_PRE_LOAD_MESSAGE_RES, "1");
        if ("1".equals(result)) {
            MessageLog.e(TAG, "preload message  res isDowngrade false");
            isDowngrade.set(false);
        }else{
            MessageLog.e(TAG, "preload message  res isDowngrade true");
            isDowngrade.set(true);
        }
        return isDowngrade.get();
    }


    /**
     * This is the manager's own callback entry: a processor that reports here counts toward the
     * MessageItem matching the taskId in extMap.
     */
    @Override
    public void onMessageResResult(Map<String, Object> extMap, Conversation conversation, List<Message> sourceMessageList) {
        MessageLog.e("messageUILoad", "onMessageResResult ");
        checkMessageItem(conversation, extMap, sourceMessageList);
    }

    /**
     * 按消息类型注册处理器，同一类型后注册的会覆盖之前的
     */
    public void putProcessor(IMessageResProcessor processor, String messageType) {
        // A null processor is ignored, so no key is registered for it.
        if (processor == null) {
            return;
        }
        mProcessorMap.put(messageType, processor);
        // The type list never holds the same key twice, even when a processor is replaced.
        if (!processorTypeList.contains(messageType)) {
            processorTypeList.add(messageType);
        }
    }

    /**
     * 分任务进行耗时处理
     */
    public void startDealAllMessageProcessor(final Conversation conversation, final Map<String, Object> extMap, final List<Message> messageList) {
        // Each untyped processor runs as a separate task with a null callback. Nobody waits for
        // these, and they do not count toward any MessageItem.
        for (final IMessageResProcessor resProcessor : processorNoTypeList) {
            MessagePreLoadScheduler.doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    resProcessor.dealMessageRes(extMap, conversation, messageList,null);
                }
            });
        }
   }

    /**
     * 交给到达处理器处理，全部回调或超时1秒后通知callBack
     */
    @Override
    public void syncDealMessageArrive(final Conversation conversation, final Map<String, Object> extMap, final List<Message> messageList, final IMessageResPreLoadCallBack callBack) {
        // Gives the caller the batch back once every arrival processor has called back, or after
        // one second, whichever comes first. No MessageItem is created, and the same messageList
        // object is returned on both paths.
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(5).point(3).ext("arrive","1").build());
        List<Observable<Object>> observableList = new ArrayList<>();
        Observable<Object> observable;
        // Each arrival processor becomes one source that emits extMap when the processor calls
        // back. An error is replaced by extMap, so it counts as done rather than failing the zip.
        for (final IMessageResProcessor resProcessor : processorArriveList) {
            observable = PureObservable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                    resProcessor.dealMessageRes(extMap, conversation, messageList, new IMessageResCallBack() {
                        @Override
                        public void onMessageResResult(Map<String, Object> resultMap, Conversation conversation, List<Message> sourceMessageList) {
                            emitter.onNext(extMap);
                            emitter.onComplete();
                       }
                   });

                }
            }).onErrorReturnItem(extMap);
            observableList.add(observable);
        }
        if (observableList.size() > 0) {
            // zip emits only after every source has emitted. The one-second timeout turns a
            // processor that never calls back into onError, which still completes the batch.
            Observable.zip(observableList, this::syncDealMessageArriveZip).timeout(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                }

                // A timeout still delivers the batch, so the caller always gets its messages even
                // if processing is unfinished.
                @Override
                public void onError(Throwable e) {
                    MessageLog.e("messageUILoad", "syncDealMessageRes timeout post");
                    if (callBack != null) {
                        callBack.onMessageResLoadComplete(messageList);
                    }
                }

                @Override
                public void onComplete() {
                    MessageLog.e("messageUILoad", "syncDealMessageRes onComplete post");
                    if (callBack != null) {
                        callBack.onMessageResLoadComplete(messageList);
                    }
                }
            });
        } else {
            // With no arrival processors, the callback runs at once on the calling thread.
            if (callBack != null) {
                callBack.onMessageResLoadComplete(messageList);
            }
        }
    }


    /**
     * 异步分任务处理，全部回调或超时1秒后通知callBack
     */
    @Override
    public void syncDealMessageRes(final Conversation conversation, final Map<String, Object> extMap, final List<Message> messageList, final IMessageResPreLoadCallBack callBack) {
        // This is the waiting variant for a batch: it runs the avatar and per-type processors, and
        // the callback fires once all of them have called back or after one second.
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(5).point(3).build());
        // A null or empty batch goes straight back to the callback, so the callback may receive
        // null.
        if(messageList==null||messageList.size()==0){
            if(callBack!=null){
                callBack.onMessageResLoadComplete(messageList);
            }
            return;
        }
        MessagePreLoadScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                final Map<Integer, List<Message>> typeMessageMap = getMessageTypeList(messageList);
                Map<String, Object> taskExtMap = new HashMap<>();
                // getAndAdd gives each call a distinct id. For example, the first call gets 0 and
                // leaves the counter at 1, the next gets 1, and so on.
                final long taskId=MessageResProcessorManager.this.mIndex.getAndAdd(1);
                taskExtMap.put("taskId", taskId);
                taskExtMap.put("dataSource", ValueUtil.getString(extMap, "dataSource"));
                List<Observable<Void>> observableList=new ArrayList<>();
                // A fresh taskExtMap carries the task id to processors, which hand it back in
                // their callbacks. That is how checkMessageItem matches results to this batch.
                Observable<Void> avatorObservable=getAvatorObservable(conversation, messageList, taskExtMap);
                if(avatorObservable!=null){
                    observableList.add(avatorObservable);
                }
                // The per-type sources are added after the avatar source. For example, an avatar
                // processor plus processors for two present types makes three sources.
                observableList.addAll(getMessageTypeObservables(conversation, taskExtMap, typeMessageMap));
                // Untyped processors start here as well, but they are not part of the wait.
                startDealAllMessageProcessor(conversation, taskExtMap, messageList);
                if (observableList.size() > 0) {
                    // The item's total is the number of sources being zipped, which is the count
                    // the processor callbacks are matched against.
                    final MessageItem messageItem = new MessageItem(callBack, messageList, taskId, observableList.size());
                    // The item is registered before the zip is subscribed, so a callback that
                    // arrives early can already find it.
                    synchronized (MessageResProcessorManager.this) {
                        List<MessageItem> messageItemList = MessageResProcessorManager.this.messageItemMap.get(conversation);
                        if (messageItemList == null) {
                            messageItemList = new ArrayList<>();
                            MessageResProcessorManager.this.messageItemMap.put(conversation, messageItemList);
                        }
                        messageItemList.add(messageItem);
                    }
                    Observable.zip(observableList, new Function<Object[], MessageItem>() {
                        @Override
                        public MessageItem apply(Object[] whatever) throws Exception {
                            return messageItem;
                        }
                    }).timeout(1, TimeUnit.SECONDS).subscribe(new Observer<MessageItem>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(MessageItem value) {

                        }

                        // A timeout still delivers the batch through postMessage, whose status
                        // flag keeps the callback to a single run.
                        @Override
                        public void onError(Throwable e) {

                            MessageLog.e("messageUILoad", "syncDealMessageRes timeout post");
                            MessageResProcessorManager.this.postMessage(conversation, messageItem);

                        }

                        @Override
                        public void onComplete() {
                            MessageLog.e("messageUILoad", "syncDealMessageRes onComplete post");
                            MessageResProcessorManager.this.postMessage(conversation, messageItem);

                        }
                    });
                } else {
                    // When there is nothing to wait on, meaning no avatar processor and no typed
                    // processor for these messages, the callback fires at once.
                    if (callBack != null) {
                        callBack.onMessageResLoadComplete(messageList);
                    }
                }
            }
        });
    }

    /**
     * This registers an untyped processor that runs for every batch but not as an arrival
     * processor.
     */
    public void putProcessor(IMessageResProcessor processor) {
        putProcessor(processor, false);
    }

    /**
     * The processor is always added to the untyped list. When isSyncDeal is true, it is also added
     * to the arrival list, so it then runs in both syncDealMessageArrive and every batch.
     */
    public void putProcessor(IMessageResProcessor processor, boolean isSyncDeal) {
        if (processor == null) {
            return;
        }

        if (!processorNoTypeList.contains(processor)) {
            processorNoTypeList.add(processor);
        }
        // Both lists check for duplicates, so registering the same processor twice has no extra
        // effect.
        if (isSyncDeal && !processorArriveList.contains(processor)) {
            processorArriveList.add(processor);
        }
    }

    /**
     * The processor is always removed from the untyped list but leaves the arrival list only when
     * isSyncDeal is true. A processor registered with true must therefore be removed with true to
     * stop arrival processing.
     */
    public void removeProcessor(IMessageResProcessor processor, boolean isSyncDeal) {
        if (processor == null) {
            return;
        }
        processorNoTypeList.remove(processor);
        if (isSyncDeal) {
            processorArriveList.remove(processor);
        }
    }


    /**
     * Runs the avatar processor for a batch as a fire-and-forget task with a null callback. It is
     * used by dealMessageRes.
     */
    private void startDealMessageAvatars(final Conversation conversation,final  Map<String,Object> extMap,final List<Message> messageList){
        MessagePreLoadScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                MessageLog.e("BaseRunnable", "startDealMessageAvatars");
                // The processor is looked up when the task runs, not when it is scheduled. A
                // registration change in between therefore decides which processor, if any, runs.
                IMessageResProcessor temp = mProcessorMap.get("avatorProcessor");
                if (temp != null) {
                    temp.dealMessageRes(extMap, conversation, messageList, null);
                }
            }
        });
    }
}
