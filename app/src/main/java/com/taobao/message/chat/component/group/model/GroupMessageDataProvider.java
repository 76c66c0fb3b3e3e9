/*
 * Keeps an ordered list of one group's chat messages, keyed by msgCode, in step with the group
 * message service, and turns each change into Event objects for mOutEventListener. Page loads go
 * from loadInit or loadMoreAsync to loadMessage, which buffers every onData batch until
 * onComplete; dealOnLoadData and handleDataPostEvent then apply the batch on mScheduler and
 * forward the load event. Pushed changes come in through GroupMessageEventListener, which onStart
 * registers and onDestroy removes. They are merged through updateDataFromEvent or
 * updateExistDataFromMessage before an arrive, update, delete or upload-progress event is sent.
 * Loads, addMsgData and removeMsgDataList change the list in tasks on mScheduler, while the
 * listener callbacks and removeMsgDataInThread change it directly on the calling thread.
 */
package com.taobao.message.chat.component.group.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.datasdk.facade.inter.IGroupMessageServiceFacade;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.core.TimeScheduler;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMessageService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessageStatus;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMsgCode;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SendGroupMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;
import com.taobao.taobao.message.opentracing.OpenTracing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Items are GroupMessage values keyed by GroupMsgCode. The base class's mDataManager holds them,
 * and mComparator orders them.
 */
public class GroupMessageDataProvider extends ListDataProvider<GroupMsgCode, GroupMessage>{
    /**
     * The single service listener instance. A non-null value means it is registered with
     * messageService, which onStart and onDestroy rely on to avoid registering twice.
     */
    private GroupMessageService.EventListener messageEventListener;
    private static final String TAG = "im_chat_load_message";
    /**
     * Only this group's messages are loaded, and arrive or update pushes whose first message
     * carries another groupId are dropped.
     */
    private long groupId;

    public GroupMessageDataProvider(Comparator<GroupMessage> tComparator, String identifier, long groupId, TimeScheduler scheduler) {
        // messages are keyed by their msgCode
        super(GroupMessageDataProvider::getMsgCode, tComparator, identifier, scheduler);
        mScheduler = scheduler;
        replaceFlag(2);
        setAppendNewMode(1);
        this.groupId = groupId;
        // The service is resolved once here, from the current user's identifier and the "im_bc"
        // data channel; nothing else in this class reassigns messageService.
        messageService = MsgSdkAPI.getInstance().getDataService(
                TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId()), "im_bc")
                .getGroupMessageService();

    }

    /**
     * 当前数据加载是否处于加载状态
     */
    private volatile boolean mLoadingDataFlag = false;
    private boolean mRangeFlag = false;
    /**
     * Set true by reload and cleared when a reset-1 load lands or a New fetch reports no more
     * data. While it is false, loadMoreAsync answers a New fetch with an empty load event instead
     * of querying, and smartReload does nothing.
     */
    private volatile boolean mLostPartFetchNewMessage = false;

    /**
     * Extra info and page size that smartReload passes to its reset load; mSmartLoadSize starts at
     * PAGE_SIZE (15).
     */
    private Map<String, Object> mSmartLoadExtInfo;
    private int mSmartLoadSize = PAGE_SIZE;

    /**
     * checkInitFinish reads this together with a non-empty list to decide that a preload already
     * covers the initial load; onDestroy resets it.
     */
    private AtomicBoolean isPreLoadComplete = new AtomicBoolean(false);
    /**
     * Set when a load event is applied while no outer listener is attached, so the data is merged
     * but nobody was told; onDestroy resets it.
     */
    private AtomicBoolean isPreLoadOnDataComplete = new AtomicBoolean(false);

    // 是否还有更多消息可加载
    private volatile boolean ishasMore = false;
    /**
     * Group message facade used both for paging queries and for registering the push listener.
     */
    private IGroupMessageServiceFacade messageService = null;

    private IDataProviderHook bcContentEmpty;

    private String mType;

    public String getType() {
        return mType;
    }

    /**
     * Optional load hook; doLoadMessageAfter acts only while it is set, and onDestroy clears it.
     */
    private IMessageLoadHook mIMessageLoadHook;



    public IMessageLoadHook getIMessageLoadHook() {
        return mIMessageLoadHook;
    }

    public void setIMessageLoadHook(IMessageLoadHook IMessageLoadHook) {
        this.mIMessageLoadHook = IMessageLoadHook;
    }

    /**
     * Default page size. dealOnLoadData treats a page as full, and so possibly followed by more,
     * when at least pageSize messages came back.
     */
    public static final int PAGE_SIZE = 15;

    /**
     * Uses the current time as the cursor for the first query.
     */
    public void loadInit(FetchType fetchType, int pageSize, Map<String, Object> extInfo) {
        loadInit(fetchType, pageSize, extInfo, System.currentTimeMillis());
    }

    /**
     * Initial load with reset 0, so the page is merged into whatever is already held rather than
     * replacing it.
     */
    public void loadInit(FetchType fetchType, int pageSize, Map<String, Object> extInfo, long cursor) {
        loadMessage(fetchType, pageSize, extInfo, cursor, 0);
    }

    /**
     * Returns true whenever data is held and the preload flag is set, even with no outer listener
     * to notify. Only when a listener exists does it post the whole current list as a load event
     * (arg1 0, arg2 true) on mScheduler and then check for the all-finish event.
     */
    private boolean checkInitFinish(final int size) {
        if (mDataManager.getDataCount() > 0 && isPreLoadComplete.get()) {
            MsgLog.d("messageUILoad", "preloadMessage  is load finish ");
            if (this.mOutEventListener != null) {
                OpenTracing.nextStage(mIdentifier, 3, "MsgLoad", "isPreload",
                        String.valueOf(true), "size", String.valueOf(mDataManager.getDataCount()));
                // ui callback
                mScheduler.run(new BaseRunnable() {
                    @Override
                    public void execute() {
                        final Event event = new Event();
                        event.type = "event_type_message_load";
                        event.content = getListData();
                        event.arg1 = 0;
                        event.arg2 = true;
                        MsgLog.i("BaseRunnable", "ui callback ");
                        // Checked again inside the task because the listener may be detached
                        // between scheduling and running.
                        if (mOutEventListener != null) {
                            mOutEventListener.onEvent(event);
                        }
                    }
                });
                checkLoadIsAllFinish(size, mDataManager.getDataCount());
            }
            return true;
        }
        return false;
    }

    /**
     * Posts the all-finish event only when the last service result reported no more data.
     */
    private void checkLoadIsAllFinish(int size, int message_count) {
        if (!ishasMore) {
            MsgLog.d(TAG, "send load IsAllFinish event ");
            final Event event = new Event();
            event.type = "event_type_message_load_all_finish";
            event.content = new ArrayList();
            postEvent(event);
        }
    }

    /**
     * Stops at once with an all-finish event when the last result reported no more data. Otherwise
     * the work runs on mScheduler, where mLoadingDataFlag is tested and set inside the same task,
     * so a request that runs while another load is in flight returns without querying.
     */
    private void loadMoreAsync(FetchType fetchType, int pageSize, Map<String, Object> extInfo, Message oldestMessage) {
        MsgLog.d(TAG, " loadMoreAsync ");
        if(!ishasMore) {
            postLoadFinish();
            return;
        }
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                MsgLog.d("messageUILoad", " start loadMoreAsync");
                if (mLoadingDataFlag) {
                    MsgLog.d("messageUILoad", " loadMoreAsync return ");
                    return;
                }
                mLoadingDataFlag = true;

                // A New fetch goes to the service only after reload has marked that newer messages
                // were missed. Otherwise the UI gets an empty load event and the guard is released
                // here, because no service callback will clear it.
                if (!mLostPartFetchNewMessage && fetchType == FetchType.FetchTypeNew) {
                    mLoadingDataFlag = false;
                    final Event event = new Event();
                    event.type = "event_type_message_load";
                    event.content = new ArrayList();
                    postEvent(event);
                    return;
                }

                // Old fetches page from the createTime of the first message under mComparator. New
                // fetches, and Old fetches on an empty list, use the current time.
                long cursor = getCursor(fetchType);
                loadMessage(fetchType, pageSize, extInfo, cursor, 0);
            }
        });
    }

    /**
     * reset is carried through to handleDataPostEvent: 0 merges, 1 clears the list and the
     * lost-part flag, and 2 clears the list only. Each callback path shown ends in postLoadFinish,
     * on success or error, and that is what releases mLoadingDataFlag.
     */
    private void loadMessage(final FetchType fetchType, final int pageSize, final Map<String, Object> extInfo, final long originCursor, final int reset) {
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                messageService.listGroupMessageByGroupId(groupId, originCursor, pageSize, fetchType, extInfo,
                        new DataCallback<GroupMessageResult>() {
                            // The service may deliver several onData batches. They are gathered
                            // here in arrival order, with duplicates dropped by GroupMessage
                            // equality, and are handed on only in onComplete.
                            private Set<GroupMessage> lastResult = Collections.synchronizedSet(new LinkedHashSet<GroupMessage>());
                            @Override
                            public void onComplete() {
                                // handleDataPostEvent schedules the load event before
                                // postLoadFinish schedules the all-finish event.
                                dealOnLoadData(new ArrayList(lastResult), pageSize, reset, originCursor, fetchType, extInfo);
                                postLoadFinish();
                            }

                            @Override
                            public void onError(String code, String errMsg, Object result) {
                                // On error no load event is sent, only the all-finish event, so
                                // listeners see the load end with no new data.
                                MsgLog.e("BaseRunnable", code, errMsg, result);
                                postLoadFinish();
                            }

                            @Override
                            public void onData(GroupMessageResult result) {
                                if(result.getMessages().size() > 0) {
                                    lastResult.addAll(result.getMessages());
                                }
                                // Each batch overwrites the flag, so the last batch's hasMore
                                // decides whether loadMoreAsync will query again.
                                ishasMore = result.isHasMore();
                            }
                        });
            }
        });
    }

    private long getCursor(FetchType fetchType) {
       if (FetchType.FetchTypeNew.equals(fetchType)) {
            return System.currentTimeMillis();
       } else {
           final GroupMessage oldMessage = findOldMessage(getObservableList());
           if (oldMessage == null) {
               return System.currentTimeMillis();
           }
           return oldMessage.createTime;
       }
    }

    /**
     * Sorts a copy so the observable list keeps its order. Returns null for a null or empty list,
     * which getCursor turns into the current time. Old fetches page backwards only if mComparator
     * puts the oldest message first.
     */
    private GroupMessage findOldMessage(List<GroupMessage> list){
        if(list == null || list.size() == 0){
            return null;
        }
        List<GroupMessage> tempList = new ArrayList<>(list);
        Collections.sort(tempList, mComparator);
        return tempList.get(0);
    }

    /**
     * Clears the loading guard at once on the caller's thread, while postEvent delivers the event
     * itself later.
     */
    private void postLoadFinish() {
        final Event event = new Event();
        event.type = "event_type_message_load_all_finish";
        event.content = new ArrayList();
        postEvent(event);
        mLoadingDataFlag = false;
    }

    /**
     * When a load hook is set and messages came back, a call without an oldestMessage ends the
     * load: it may post all-finish and it releases mLoadingDataFlag. With no hook or no messages
     * it only logs.
     */
    private void doLoadMessageAfter(long cursor, List<Message> messages, int pageSize, final int reset,
                                    Message oldestMessage, FetchType fetchType) {
        if(mIMessageLoadHook != null && messages != null && messages.size() > 0) {
            if(oldestMessage == null) {
                checkLoadIsAllFinish(pageSize, messages.size());
                mLoadingDataFlag = false;
            } else {
                HashMap<String, Object> extInfo = new HashMap<>();
                extInfo.put("dataSource", mType);
            }
        } else {
            MsgLog.d("messageUILoad", "doLoadMessageAfter dealOnLoadData ");
        }
    }

    /**
     * Overload without extra info; it delegates with extInfo null.
     */
    private void dealOnLoadData(List<GroupMessage> messages, int pageSize, final int reset,
                                final long cursor, FetchType fetchType) {
        dealOnLoadData(messages, pageSize, reset, cursor, fetchType, null);
    }

    /**
     * @param messages
     * @param pageSize
     * @param cursor      本次请求load的cursor
     */
    private void dealOnLoadData(List<GroupMessage> messages, int pageSize, final int reset,
                                  final long cursor, FetchType fetchType, Map<String, Object> extInfo) {
        // arg2 marks a load that started from cursor 0, which is what smartReload uses, and arg1
        // carries the reset mode. hasMore is inferred from how full the page is: with pageSize 15,
        // 15 messages give true and 9 give false. A false result on a New fetch then clears the
        // lost-part flag.
        final Event event = new Event();
        event.type = "event_type_message_load";
        event.arg2 = cursor == 0;
        int load_total = messages.size();
        event.content = messages;
        event.arg1 = reset;
        event.ext = new HashMap();
        handleDataPostEvent(pageSize, fetchType, event, load_total >= pageSize, reset);
    }

    /**
     * Public entry point. It ignores the call while a load is in flight and resets retryCount
     * before delegating; the private overload checks the guard again inside its scheduled task.
     */
    public void loadMoreAsync(FetchType fetchType, int pageSize, Map<String, Object> extInfo) {
        if (mLoadingDataFlag) {
            return;
        }
        retryCount = 0;
        loadMoreAsync(fetchType, pageSize, extInfo , null);
    }

    /**
     * Returns the lost-part flag as it reads now. When the flag is set, it queues an Old fetch
     * from cursor 0 with reset 1 and mSmartLoadSize messages; when that page arrives, the list and
     * the flag are cleared before the page is merged. Scheduling is nested: this task only queues
     * loadMessage's own task.
     */
    public boolean smartReload() {
        final boolean flag = mLostPartFetchNewMessage;
        if (flag) {
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    loadMessage(FetchType.FetchTypeOld, mSmartLoadSize, mSmartLoadExtInfo, 0, 1);
                }
            });
        }
        return flag;
    }

    /**
     * Only marks that newer messages were missed. The flag is set inside a task on mScheduler, so
     * a loadMoreAsync call made just before may still see it as false.
     */
    private void reload(FetchType fetchType) {
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                mLostPartFetchNewMessage = true;
            }
        });

    }

    /**
     * Overload that merges without a reset (reset 0).
     */
    private void handleDataPostEvent(final int pageSize, final FetchType fetchType, final Event event,
                                     final boolean hasMore) {
        handleDataPostEvent(pageSize, fetchType, event ,hasMore, 0);
    }

    /**
     * On mScheduler it applies the reset, merges the page through updateDataFromEvent, and then
     * hands the same event object to the outer listener. With no listener attached, the data is
     * still merged and isPreLoadOnDataComplete records that a load landed unseen. A null event
     * returns without clearing anything.
     */
    private void handleDataPostEvent(final int pageSize, final FetchType fetchType, final Event event,
                                     final boolean hasMore, final int reset) {
        if(event == null){
            return;
        }
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                if(reset == 1){
                    MsgLog.d("BaseRunnable", "handleDataPostEvent clear");
                    mDataManager.clearData();
                    mLostPartFetchNewMessage = false;
                }
                if(reset == 2){
                    mDataManager.clearData();
                }

                // A New fetch that came back short means the gap of missed newer messages is
                // closed.
                if(hasMore == false && fetchType == FetchType.FetchTypeNew){
                    mLostPartFetchNewMessage = false;
                }
                MsgLog.d("messageUILoad", " start updateDataFromEvent ");
                GroupMessageDataProvider.this.updateDataFromEvent(fetchType, event);
                MsgLog.d("BaseRunnable", " handleDataPostEvent post event " + mOutEventListener);
                if(mOutEventListener != null){
                    mOutEventListener.onEvent(event);
                }else{
                    isPreLoadOnDataComplete.set(true);
                }
            }
        });
    }

    /**
     * Idempotent: a second onStart before onDestroy returns early, and the service listener is
     * registered only if none is held.
     */
    @Override
    public void onStart() {
        if (isStart) {
            return;
        }

        super.onStart();
        if (messageEventListener == null && messageService != null) {
            messageEventListener = new GroupMessageEventListener();
            messageService.addEventListener(messageEventListener);
        }

        isStart = true;
    }

    /**
     * Undoes onStart: it unregisters and drops the listener, clears the hook, and resets the
     * preload flags and isStart, so a later onStart registers again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(messageEventListener != null) {
            if(messageService != null) {
                messageService.removeEventListener(messageEventListener);
            }
            messageEventListener = null;
        }

        synchronized (this) {
            removeMessageLoadHook();
        }

        isPreLoadComplete.set(false);
        isPreLoadOnDataComplete.set(false);
        isStart = false;
    }

    /**
     * Delivers on mScheduler and skips delivery if the listener is gone when the task runs; null
     * events are ignored.
     */
    private void postEvent(final Event event) {
        if (event != null) {
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    if (mOutEventListener != null) {
                        mOutEventListener.onEvent(event);
                    }
                }
            });
        }
    }

    private void removeMessageLoadHook() {
        mIMessageLoadHook = null;
    }

    private static GroupMsgCode msgCodeOf(GroupMessage message){
        return message.msgCode;
    }

    /**
     * Key extractor given to the base class; two messages with equal msgCode are treated as the
     * same list item.
     */
    public static GroupMsgCode getMsgCode(GroupMessage message){
        return msgCodeOf(message);
    }

    /**
     * Unlike postEvent, this helper and the other post*Event helpers below deliver synchronously
     * on the calling thread. The message goes into both content and arg1, and the progress into
     * arg3.
     */
    private void postUploadEvent(GroupMessage message, int progress) {
        Event event = new Event();
        event.type = MessageConstant.Event.MESSAGE_UPLOAD_PROGRESS_EVENT_TYPE;
        event.content = message;
        event.arg1 = message;
        event.arg3 = progress;
        MsgLog.d(TAG, "postUploadEvent progress is " + progress);
        if (mOutEventListener != null) {
            mOutEventListener.onEvent(event);
        }
    }

    private void postUpdateMessageEvent(List<GroupMessage> messages) {
        final Event event = new Event();
        event.type = "event_type_data_update";
        event.content = messages;
        if (mOutEventListener != null) {
            mOutEventListener.onEvent(event);
        }
    }

    /**
     * Records a trace stage with the list size (0 for a null or empty list) and the listener's
     * string or "null", then delivers the delete event.
     */
    private void postDeleteMessageEvent(final boolean isClear, List<GroupMessage> messages) {
        final Event event = new Event();
        event.type = "event_type_message_delete";
        event.content = messages;
        OpenTracing.nextStage(mIdentifier, 4, "MsgLoad", "type", "delete",
                "size", String.valueOf(CollectionUtil.isEmpty(messages) ? 0 : messages.size()),
                "listener", mOutEventListener == null ? "null" : mOutEventListener.toString());
        if (mOutEventListener != null) {
            mOutEventListener.onEvent(event);
        }
    }

    private void postAddMessageEvent(List<GroupMessage> messages) {
        final Event event = new Event();
        event.type = MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE;
        event.content = messages;
        if (mOutEventListener != null) {
            mOutEventListener.onEvent(event);
        }
    }

    private boolean mSkipMergeFlag = false;

    /**
     * Returns true at once. The add and then the arrive event happen later in a task on
     * mScheduler, so listeners see the new items already in the list.
     */
    public boolean addMsgData(final List<GroupMessage> messages, final FetchType type) {
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                addData(messages, type);
                postAddMessageEvent(messages);
            }
        });

        return true;
    }

    /**
     * Also returns before the work runs. A failure in removal or delivery is rethrown inside the
     * task on debug builds and only logged otherwise.
     */
    public boolean removeMsgDataList(final List<GroupMessage> messages) {
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                try {
                    removeDataList(messages);
                    postDeleteMessageEvent(true, messages);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Env.isDebug()) {
                        throw new RuntimeException(e);
                    } else {
                        MsgLog.e("BaseRunnable", e);
                    }
                }
            }
        });

        return true;
    }

    /**
     * Removes synchronously on the caller's thread, without mScheduler and without sending a
     * delete event.
     */
    public boolean removeMsgDataInThread(List<GroupMessage> messages) {
        removeDataList(messages);
        return true;
    }

    /**
     * Reset modes that match the reset argument handled by handleDataPostEvent: 0 merges, 1 clears
     * and drops the lost-part flag, 2 clears only.
     */
    public static final int TYPE_NONE_RESET = 0;
    public static final int TYPE_RESET_FROM_INIT = 1;
    public static final int TYPE_RESET_FROM_CURSOR = 2;
    public static final int READ_STATUS_CORRECTING_SIZE = 10;
    private boolean isStart = false;
    /**
     * Zeroed by the public loadMoreAsync before each request.
     */
    private int retryCount = 0;
    /**
     * When non-empty, listMessageByConversationCodeOrTag builds a TagInfo from it.
     */
    private String mTag = null;

    /**
     * Flattens nested "messageList" view-map entries depth first, appending each child list before
     * visiting that list's own children. Example: A holding [B, C], where B holds [D], yields [B,
     * C, D]; A itself is not added.
     */
    private void getAlldeleteMessageRecurse(List<Message> subMessages,List<Message> allMessageList){
        if (subMessages == null || subMessages.isEmpty()) {
            return;
        }
        for (int i = 0; i < subMessages.size(); i++) {
            Message subMessage = subMessages.get(i);
            if (subMessage.getViewMap().get("messageList") != null) {
                List<Message> messages = (List<Message>) subMessage.getViewMap().get("messageList");
                allMessageList.addAll(messages);
                getAlldeleteMessageRecurse(messages,allMessageList);
            }
        }
    }

    /**
     * A null or empty list is reported through onError with a null code. Otherwise each message is
     * collected, followed by its direct "messageList" children only, one level deep, unlike
     * getAlldeleteMessageRecurse.
     */
    public void setMessageReaded(List<Message> messageList,DataCallback<List<Message>> dataCallback){
        if (CollectionUtil.isEmpty(messageList)) {
            if (dataCallback != null) {
                dataCallback.onError(null, "messages is null", null);
            }
            return;
        }
        List<Message> allMsgList = new ArrayList<Message>();
        for (Message item : messageList) {
            allMsgList.add(item);
            if (item.getViewMap().get("messageList") != null) {
                allMsgList.addAll((List<Message>) item.getViewMap().get("messageList"));
            }
        }
    }



    /**
     * The TagInfo is built from mTag and conversationCode only when mTag is non-empty; a null
     * service or callback is logged, not thrown.
     */
    private void listMessageByConversationCodeOrTag(String conversationCode, Message message, int pageSize, final FetchType fetchType, Map<String, Object> extInfo, DataCallback<MessageResult> dataCallback){
        if(!TextUtils.isEmpty(mTag)) {
            TagInfo tagInfo = new TagInfo();
            tagInfo.setTag(mTag);
            tagInfo.setConversationCode(conversationCode);
        }
        if(messageService == null || dataCallback == null) {
            MsgLog.e(TAG, "listMessageParamsError");
        }
    }

    /**
     * Returns the live AtomicBoolean, so callers can test or reset it; the setter replaces the
     * instance that handleDataPostEvent and onDestroy write to.
     */
    public AtomicBoolean getIsPreLoadOnDataComplete() {
        return isPreLoadOnDataComplete;
    }

    public void setIsPreLoadOnDataComplete(AtomicBoolean isPreLoadOnDataComplete) {
        this.isPreLoadOnDataComplete = isPreLoadOnDataComplete;
    }

    /**
     * Lets callers set or release the load guard directly; setting it true blocks loadMoreAsync
     * until something, such as postLoadFinish, clears it.
     */
    public void setLoadingDataFlag(boolean value) {
        this.mLoadingDataFlag = value;
    }

    /**
     * Bridges service push callbacks into the list. Its methods call updateDataFromEvent,
     * updateExistDataFromMessage, removeDataList and the post helpers directly, not through
     * mScheduler, so they change the list on whatever thread the service calls back on.
     */
    public class GroupMessageEventListener implements GroupMessageService.EventListener {

        private GroupMessageEventListener() {
        }

        @Override
        public void onGroupMessageArrive(List<GroupMessage> messages) {
            // Expects a non-empty list: the first element is read for logging and for the group
            // check, and only that element's groupId decides whether the whole batch belongs to
            // this group.
            Log.e(TAG, "onGroupMessageArrive" + messages.get(0).toString());
            if (messages.get(0).groupId != groupId) {
                return;
            }
            // Entering the group conversation is fire-and-forget; its callbacks are empty, so its
            // outcome does not affect the merge below.
            MsgSdkAPI.getInstance().getDataService(
                    TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId()), "im_bc")
                    .getGroupService().enterGroupConversation(groupId, new HashMap<>(), new DataCallback<Boolean>() {
                @Override
                public void onData(Boolean data) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String code, String message, Object data) {

                }
            });
            // Merged as New items, with Delete-status entries removed, before the arrive event is
            // sent.
            Event event = new Event();
            event.content = messages;
            GroupMessageDataProvider.this.updateDataFromEvent(FetchType.FetchTypeNew, event);
            GroupMessageDataProvider.this.postAddMessageEvent(messages);
        }

        /**
         * No group check here. Each incoming msgCode is looked up among the held items, and only
         * the local copies are marked Delete, removed and reported. The update event is sent even
         * when nothing matched, with an empty list.
         */
        @Override
        public void onGroupMessageDelete(List<GroupMessage> messages) {
            List<GroupMessage> deleteData = new ArrayList<>();
            Map<GroupMsgCode, GroupMessage> data = getId2ItemMap();
            if (data != null) {
                for (GroupMessage message : messages) {
                    GroupMessage deleteMessage = data.get(message.msgCode);
                    if (deleteMessage != null) {
                        deleteMessage.status = GroupMessageStatus.Delete;
                        deleteData.add(deleteMessage);
                    }
                }
                if (deleteData.size() > 0) {
                    GroupMessageDataProvider.this.removeDataList(deleteData);
                }
            }
            GroupMessageDataProvider.this.postUpdateMessageEvent(deleteData);
        }

        /**
         * Marks matching local copies as Revoke, then merges the incoming messages, not those
         * copies, through updateExistDataFromMessage, so only items already held are replaced. The
         * update event carries the incoming list, and nothing is sent when the id map is null.
         */
        @Override
        public void onGroupMessageRevoke(List<GroupMessage> messages) {
            Log.e(TAG, "onGroupMessageRevoke" + messages.get(0).toString());
            Map<GroupMsgCode, GroupMessage> data = getId2ItemMap();
            if (data != null) {
                List<GroupMessage> revokeData = new ArrayList<>();
                for (GroupMessage message : messages) {
                    GroupMessage revokeMessage = data.get(message.msgCode);
                    if (revokeMessage != null) {
                        revokeMessage.status = GroupMessageStatus.Revoke;
                        revokeData.add(revokeMessage);
                    }
                }
                GroupMessageDataProvider.this.updateExistDataFromMessage(FetchType.FetchTypeOld, messages);
                GroupMessageDataProvider.this.postUpdateMessageEvent(messages);
            }
        }

        /**
         * Routes each send-progress callback by whether its msgCode is already held. An unknown
         * message is new, so it is added and reported as arrived. A known message with Normal or
         * Failed status has finished sending, so the held item is replaced and an update is sent;
         * any other status sends only upload progress. Example: the first callback adds the
         * message, a mid-upload callback at progress 40 posts an upload event, and the final
         * Normal callback updates it.
         */
        @Override
        public void onGroupMessageSend(SendGroupMessageProgress sendMessageProgress) {
            Log.e(TAG, "onGroupMessageSend" + sendMessageProgress.message.toString() + sendMessageProgress.progress);
            Event event = new Event();
            GroupMessage message = sendMessageProgress.message;
            List<GroupMessage> list = new ArrayList<>();
            // Outgoing messages without sender ids get the current member's login id and numeric
            // user id before they are stored.
            if (TextUtils.isEmpty(message.senderLoginId)) {
                message.senderLoginId = MemberServiceHolder.getInstance().getLoginId();
                message.senderUserId = Long.parseLong(MemberServiceHolder.getInstance().getUserId());
            }
            if (getId2ItemMap().containsKey(message.msgCode)) {
                if (message.status == GroupMessageStatus.Normal || message.status == GroupMessageStatus.Failed) {
                    event.content = Collections.singletonList(message);
                    GroupMessageDataProvider.this.updateDataFromEvent(FetchType.FetchTypeOld, event);
                    GroupMessageDataProvider.this.postUpdateMessageEvent(Collections.singletonList(message));
                } else {
                    GroupMessageDataProvider.this.postUploadEvent(message, sendMessageProgress.progress);
                }
            } else {
                list.add(message);
                event.content = list;
                GroupMessageDataProvider.this.updateDataFromEvent(FetchType.FetchTypeNew, event);
                GroupMessageDataProvider.this.postAddMessageEvent(list);
            }

        }

        /**
         * Uses the same first-element group check as arrival. Updates replace only items already
         * held, and Delete-status items are removed.
         */
        @Override
        public void onGroupMessageUpdate(List<GroupMessage> messages) {
            Log.e(TAG, "onGroupMessageUpdate" + messages.get(0).toString());
            if (messages.get(0).groupId != groupId) {
                return;
            }
            Event event = new Event();
            event.content = messages;
            GroupMessageDataProvider.this.updateExistDataFromMessage(FetchType.FetchTypeOld, messages);
            GroupMessageDataProvider.this.postUpdateMessageEvent(messages);
        }
    }

    /**
     * Splits a batch by status: Delete items are removed by key, and all others go to addData with
     * the given fetchType. Adds run before removals, and a null event does nothing.
     */
    private void updateDataFromEvent(FetchType fetchType, Event<?> event) {
        if(event == null) {
            return;
        }

        // content must be a list of GroupMessage; any other list content fails the cast in the
        // loop below.
        List<GroupMessage> list = (List<GroupMessage>) event.content;
        if (list != null && !list.isEmpty()) {
            List<GroupMessage> existList = new ArrayList<>();
            List<GroupMessage> removeList = new ArrayList<>();
            Iterator it = list.iterator();
            while(it.hasNext()) {
                GroupMessage item = (GroupMessage) it.next();
                if(item.status == GroupMessageStatus.Delete) {
                    removeList.add(item);
                } else {
                    existList.add(item);
                }
            }

            if(!existList.isEmpty()) {
                addData(existList, fetchType);

            }

            if(!removeList.isEmpty()) {
                removeDataList(removeList);
            }

        } else {
            MsgLog.d(TAG, "handleDataPostEvent  size is 0");
        }
    }

    /**
     * Like updateDataFromEvent, but a non-deleted item is passed on only if an item with its
     * msgCode is already held, so updates never insert new messages. Delete items are removed
     * whether they are held or not, and a null or empty list does nothing.
     */
    private void updateExistDataFromMessage(FetchType fetchType, List<GroupMessage> list) {
        if (list != null && !list.isEmpty()) {
            List<GroupMessage> existList = new ArrayList<>();
            List<GroupMessage> removeList = new ArrayList<>();
            Iterator it = list.iterator();
            while(it.hasNext()) {
                GroupMessage item = (GroupMessage) it.next();
                if(item.status == GroupMessageStatus.Delete) {
                    removeList.add(item);
                } else {
                    if(mDataManager.getDataById(item.msgCode) != null) {
                        existList.add(item);
                    }
                }
            }

            if(!existList.isEmpty()) {
                addData(existList, fetchType);
            }

            if(!removeList.isEmpty()) {
                removeDataList(removeList);
            }

        }
    }

}
