/*
 * Loads one conversation's messages page by page from the message service facade, drops messages
 * outside the tag filter or before a cut-off send time, and keeps the rest in the inherited data
 * manager. List changes and most event posts run as tasks on mScheduler. Every load is started by
 * loadInit, preloadMessage, loadMoreAsync, loadSpecificRangeMessage, smartReload or a reload that
 * an update notification triggers, and goes through loadMessage or loadCodeCursorMessage. A
 * non-empty result normally ends in handleDataPostEvent, which clears the list for a reset, adds
 * the batch, may chain a further page and posts a load event. mLoadingDataFlag lets only one
 * guarded load run at a time, and mLostPartFetchNewMessage marks a list that does not reach the
 * newest message, so the nested notification listener skips live arrivals, read states and
 * revokes. onStart registers that listener and attaches the hooks, and onDestroy removes them.
 */
package com.taobao.message.chat.component.messageflow.dp;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.messageflow.dp.inner.MessageFilterByTargetHook;
import com.taobao.message.chat.component.messageflow.dp.inner.MessageMergeHook;
import com.taobao.message.chat.component.messageflow.dp.inner.MessageStatusHandle;
import com.taobao.message.chat.component.messageflow.dp.inner.MessageViewMapHook;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.core.TimeScheduler;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.link.MessageLinkGuardian;
import com.taobao.message.kit.provider.FullLinkDragParam;
import com.taobao.message.kit.provider.FullLinkParam;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageMonitor;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;
import com.taobao.orange.OrangeConfig;
import com.taobao.taobao.message.opentracing.OpenTracing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import message.monitor.PelviRen;
import message.monitor.SessionRegistry;

/**
 * List data provider for one conversation's message flow: pages messages in through the message
 * service, keeps them in the data manager, and turns service notifications into add, update and
 * delete events for the out-event listener.
 */
public class MessageDataProvider extends ListDataProvider<MsgCode,Message> {
    /**
     * Log tag shared by most load and notification logs here; some scheduler tasks log under
     * "BaseRunnable" or "messageUILoad" instead.
     */
    private static final String TAG = "im_chat_load_message";
    /**
     * Default for mSmartLoadSize, which reloads use until loadInit or loadSpecificRangeMessage
     * records a caller's page size.
     */
    public static final int PAGE_SIZE = 15;
    public static final int READ_STATUS_CORRECTING_SIZE = 10;

    /**
     * Reset modes carried as resetFlag from loadMessage to handleDataPostEvent and into
     * event.arg1: 0 keeps the current list, 1 clears it and leaves lost-part mode, 2 clears it but
     * keeps lost-part mode.
     */
    public static final int TYPE_NONE_RESET = 0;
    public static final int TYPE_RESET_FROM_INIT = 1;
    public static final int TYPE_RESET_FROM_CURSOR = 2;

    /**
     * Set once in the constructor; its code keys every query and decides which
     * delete-by-conversation notices apply here.
     */
    private Conversation conversation;
    /**
     * Data source type; it selects the service facade and the bcContentEmpty hook in
     * GlobalContainer, labels monitor reports, and the value "im_bc" switches the full-link
     * business id from 4 to 5.
     */
    private String mType;
    /**
     * Non-null only while registered with the message service; onStart creates it once and
     * onDestroy removes and clears it.
     */
    private MessageService.EventListener messageEventListener;
    private MessageFilterByTargetHook messageHook;
    /**
     * Optional load hook set from outside; when present it may replace the paging cursor and may
     * hold back cursor results and live arrivals until its resource callback fires.
     */
    private IMessageLoadHook mIMessageLoadHook;
    /**
     * Started and stopped with the provider, but unlike the other hooks it is never added to the
     * data provider hook chain.
     */
    private MessageViewMapHook mMessageViewMapHook;
    /**
     * Merge hook; besides sitting in the hook chain, handleDataPostEvent asks it whether a merged
     * page needs another fetch, and getMergeMessage reads from it.
     */
    private MessageMergeHook mergeHook;
    /**
     * Optional hook looked up from GlobalContainer; null when nothing is registered under the type
     * plus "bcContentEmpty".
     */
    private IDataProviderHook bcContentEmpty;

    // 数据迷失
    private volatile boolean mLoadingDataFlag = false;
    /**
     * Range mode, set by the cursor loads; once set, getCursor picks the newest message for
     * FetchTypeNew instead of always the oldest. No path in this class sets it back to false.
     */
    private boolean mRangeFlag=false;;
    /**
     * Lost-part mode: the list does not reach the newest message. Cursor loads and reload set it;
     * handleDataPostEvent clears it on a reset from init or when a newer-page load reports no more
     * data.
     */
    private volatile boolean mLostPartFetchNewMessage = false;
    /**
     * Page size reused by reload, initReload and smartReload, so a reload fetches as many messages
     * as the last init or range load asked for.
     */
    private int mSmartLoadSize = PAGE_SIZE;
    /**
     * Ext info kept with mSmartLoadSize for the same reloads.
     */
    private Map<String, Object> mSmartLoadExtInfo;
    /**
     * True once a newest-page or cursor load completed; checkInitFinish replays the list only
     * while it is set, and load errors and onDestroy clear it.
     */
    private AtomicBoolean isPreLoadComplete = new AtomicBoolean(false);
    /**
     * Set by handleDataPostEvent when data arrived while no out-event listener was attached;
     * exposed through the getter and setter so callers can replay later.
     */
    private AtomicBoolean isPreLoadOnDataComplete = new AtomicBoolean(false);
    /**
     * Last hasMore reported by the service, forced false once a message falls before the cut-off
     * time; read by checkLoadIsAllFinish and hasMore.
     */
    private volatile boolean ishasMore = false;
    /**
     * Resolved once in the constructor and may be null; each use checks it, and nothing is loaded
     * or deleted when it is missing.
     */
    private IMessageServiceFacade messageService = null;
    /**
     * When set through skipMerge, getCursor takes the plain oldest or newest list item and does
     * not look inside merged messages.
     */
    private boolean mSkipMergeFlag = false;
    /**
     * Makes onStart run its body at most once per instance.
     */
    private boolean isStart = false;
    /**
     * Counts chained loadMessage calls made by the private loadMoreAsync; only the public
     * loadMoreAsync resets it, and a fourth attempt is refused.
     */
    private int retryCount = 0;
    /**
     * Read once from remote config; when true, deepCopyCursor turns a missing cursor into a
     * message carrying only the current time as its send time.
     */
    private boolean isNewMessageLoad;
    /**
     * Optional tag; when non-empty, pages are listed by tag instead of by conversation code and
     * live arrivals with any other tag are dropped.
     */
    private String mTag = null;

    /**
     * Cut-off send time given to the constructor; messages sent before it are dropped from loaded
     * pages, and a value of zero or less turns the filter off.
     */
    private long mValidTimeStamp;
    //此时间之前的消息全都不显示
    private static JSONObject sCutOffStampMapping = JSON.parseObject(ConfigCenterManager.getDataConfig("MsgCutOffTimeStamp", ""));
    /**
     * Looks a target key up in the static cut-off mapping, which is parsed once from the
     * "MsgCutOffTimeStamp" config when the class loads. It returns 0 for an empty key, a key not
     * in the mapping, or a value that cannot be read as a long; for example a mapping holding key
     * "k" with value 500 returns 500 for "k" and 0 for "j".
     */
    public static long getValidTimeStamp(String targetKey) {
        if (TextUtils.isEmpty(targetKey)) {
            return 0;
        }
        try {
            if (!CollectionUtil.isEmpty(sCutOffStampMapping) && sCutOffStampMapping.containsKey(targetKey)) {
                // A value that getLong cannot turn into a long throws here and ends in the catch
                // below, so the method still returns 0.
                return sCutOffStampMapping.getLong(targetKey);
            }
        } catch (Exception e) {
            MsgLog.e(TAG, Log.getStackTraceString(e));
        }
        return 0;
    }

    /**
     * Keys stored messages by their code and sorts them with the given comparator. It resolves the
     * service facade and the optional bcContentEmpty hook from GlobalContainer under this
     * identifier and type; the hooks are created here but attached only in onStart.
     */
    public MessageDataProvider(Comparator<Message> comparator, String dataProviderIndentifier, String type, TimeScheduler scheduler, Conversation conversation, String tag, long timeStamp) {
        super(Message::getCode, comparator, dataProviderIndentifier, scheduler);
        this.mType = type;
        this.conversation = conversation;
        this.mScheduler = scheduler;
        this.replaceFlag(2);
        this.setAppendNewMode(1);
        mTag = tag;
        mValidTimeStamp = timeStamp;
        // The filter hook is built for this conversation only.
        messageHook = new MessageFilterByTargetHook(conversation);
        mMessageViewMapHook = new MessageViewMapHook(dataProviderIndentifier, type, this, conversation);
        mergeHook = new MessageMergeHook(mType, this, conversation);
        messageService = GlobalContainer.getInstance()
            .get(IDataSDKServiceFacade.class, dataProviderIndentifier, type).getMessageService();
        // The hook key is the type with "bcContentEmpty" appended, so each data source type can
        // register its own hook.
        bcContentEmpty = GlobalContainer.getInstance().get(IDataProviderHook.class, dataProviderIndentifier, type + "bcContentEmpty");

        // Only the exact string "true" enables the new cursor behaviour; the default "false" and
        // any other value leave it off.
        isNewMessageLoad = "true".equals(OrangeConfig.getInstance().getConfig("1688_chat_custom_setting", "isNewMessageLoading",  "false")) ? true : false;

    }

    /**
     * Tears down in reverse of onStart: the notification listener is removed first so no new
     * notifications are scheduled, then each hook is stopped and detached, and the load hook is
     * dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(messageEventListener != null){
            if (null != messageService) {
                messageService.removeEventListener(messageEventListener);
            }
            messageEventListener = null;
        }
        if(messageHook != null) {
            messageHook.onStop();
            removeDataProviderHook(messageHook);
        }
        if (mergeHook != null) {
            mergeHook.onStop();
            removeDataProviderHook(mergeHook);
        }
        if (bcContentEmpty != null) {
            bcContentEmpty.onStop();
            removeDataProviderHook(bcContentEmpty);
        }
        if (mMessageViewMapHook != null) {
            mMessageViewMapHook.onStop();
        }

        // The load hook is cleared while holding the provider's monitor.
        synchronized (MessageDataProvider.this){
            removeMessageLoadHook();

        }

        // Both preload flags are reset, so a later loadInit on this instance does not replay data
        // from before the destroy.
        isPreLoadComplete.set(false);
        isPreLoadOnDataComplete.set(false);
    }

    /**
     * Registers the notification listener and attaches the hooks; a second call returns at once
     * because of isStart.
     */
    @Override
    public void onStart() {
        if(isStart) return;
        super.onStart();
        // A new listener is created only when none is registered and the service exists, so
        // notifications are never delivered twice.
        if(messageEventListener == null && null != messageService){
            MessageEventListener listener = new MessageEventListener();
            messageEventListener = listener;
            messageService.addEventListener(listener);
        }
        // Each hook is added to the hook chain before it is started, in the order filter, merge,
        // bcContentEmpty; the view-map hook is only started.
        if(messageHook != null){
            addDataProviderHook(messageHook);
            messageHook.onStart();
        }
        if (mergeHook != null) {
            addDataProviderHook(mergeHook);
            mergeHook.onStart();
        }
        if (bcContentEmpty != null) {
            addDataProviderHook(bcContentEmpty);
            bcContentEmpty.onStart();
        }
        if (mMessageViewMapHook != null) {
            mMessageViewMapHook.onStart();
        }
        isStart = true;
    }

    /**
     * Shortcut that passes no ext info.
     */
    private void dealOnLoadData(List<Message> data, int pageSize, int resetFlag, Message oldMessageCursor, FetchType fetchType) {
        dealOnLoadData(data, pageSize, resetFlag, oldMessageCursor, fetchType, null);
    }

    /**
     * Turns a loaded batch into a load event and hands it to handleDataPostEvent, which stores the
     * batch and posts the event. event.arg1 carries the reset mode and event.arg2 tells whether
     * this was a newest-page load with no cursor.
     */
    private void dealOnLoadData(List<Message> data, int pageSize, int resetFlag, Message oldMessageCursor, FetchType fetchType, final Map<String, Object> extInfo) {
        // A result that holds only the cursor message itself is treated as empty, so the same
        // single message is not posted again as new data.
        if (data != null && (oldMessageCursor == null || (data.size() != 1 || !oldMessageCursor.equals(data.get(0))))) {//并且初始化值不刷了
            Event event = new Event();
            event.type = "event_type_message_load";
            // A load with no cursor fetched the newest page, which the UI treats differently from
            // paging through history.
            boolean isPullNew = oldMessageCursor == null;
            event.arg2 = isPullNew;
            int dataSize = data.size();
            event.content = data;
            event.arg1 = resetFlag;

            //将游标消息的localExt放入事件
            event.ext = new HashMap<>();
            if(oldMessageCursor != null && oldMessageCursor.getLocalExt() != null){
                event.ext.putAll(oldMessageCursor.getLocalExt());
            }

            // hasMore here means a full page came back; for example 15 messages with pageSize 15
            // gives true, and 14 gives false.
            handleDataPostEvent(pageSize, fetchType, event, dataSize >= pageSize, resetFlag);
        } else {
            // Empty or repeated-cursor result: post an empty load event with hasMore false so the
            // UI can stop its loading state.
            Event event = new Event();
            // This event type matches the one used for real data, so listeners handle both through
            // the same load callback.
            event.type = "event_type_message_load";
            event.content = new ArrayList<>();
            event.arg1 = resetFlag;//重刷
            event.arg2 = false;
            postEvent(event);
        }
    }

    /**
     * Starts an initial load with no cursor message.
     */
    public void loadInit(FetchType fetchType, int pageSize, Map<String, Object> extInfo) {
        loadInit(fetchType, pageSize, extInfo, null);
    }

    /**
     * Records the page size and ext info for later reloads, then either replays preloaded data or
     * schedules a newest-page load or a cursor load. mLoadingDataFlag stays set until the load's
     * completion or error path clears it.
     */
    public void loadInit(final FetchType fetchType, final int pageSize, final Map<String, Object> extInfo, final MsgCode cursorMessageCode) {
        mSmartLoadSize = pageSize;
        mSmartLoadExtInfo = extInfo;

        // If preload already filled the list, the cached data is replayed to the listener and no
        // new fetch starts.
        if (checkInitFinish(pageSize)) return;
        // With a cursor code the screen opens at that message, so the list will not reach the
        // newest end yet.
        if(cursorMessageCode != null){
            // Set before the scheduled task runs, so event handlers see the lost-part state at
            // once and hold back live updates.
            mLostPartFetchNewMessage = true;
        }

        MsgLog.i(TAG, " start loadInit  ");
        // The load itself runs as a scheduler task, so the loading-flag check and set happen on
        // the scheduler.
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                // Only one load may run at a time; the flag is cleared by the load's completion or
                // error path.
                if (mLoadingDataFlag) {
                    // A second init while a load runs is dropped, not queued, so the caller gets
                    // no separate result.
                    MsgLog.i("BaseRunnable", " loadInit return ");
                    return;
                }
                mLoadingDataFlag = true;
                // A cursor load puts the provider into range mode before the fetch starts.
                if(cursorMessageCode != null){
                    //锁定时拉取后边一页
                    mRangeFlag = true;
                    loadCodeCursorMessage(cursorMessageCode, fetchType, pageSize, extInfo);

                }else{
                    // Without a cursor the newest page is fetched with no reset of the current
                    // list.
                    loadMessage(fetchType, pageSize, extInfo, null, TYPE_NONE_RESET);
                }
            }
        });
    }

    /**
     * 预加载，用于消息首次进入，预加载一部分数据
     * @param fetchType
     * @param pageSize
     * @param extInfo
     * @param cursorMessageCode
     */
    public void preloadMessage(final FetchType fetchType, final int pageSize, final Map<String, Object> extInfo, final MsgCode cursorMessageCode) {
        // Runs before the screen asks for data: the newest page is fetched ahead of time, and a
        // later loadInit then replays it through checkInitFinish instead of fetching again.
        MsgLog.i(TAG, " call preloadMessage ");
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                MsgLog.i("BaseRunnable", " mScheduler start preloadMessage ");
                // A load already in progress makes this preload a no-op.
                if (mLoadingDataFlag) {
                    MsgLog.e("BaseRunnable", " preloadMessage return ");
                    return;
                }
                // Preload stops here if the data was already loaded; the flag is reset because
                // this path never set it.
                if (checkInitFinish(pageSize)) {
                    mLoadingDataFlag = false;
                    return;
                }
                // Without a cursor the flag is set here, because loadMessage does not set it
                // itself.
                if (cursorMessageCode == null) {
                    mLoadingDataFlag = true;
                    loadMessage(fetchType, pageSize, extInfo, null, TYPE_NONE_RESET);
                } else {
                    // With a cursor, the load is handed to loadInit, which checks the loading flag
                    // and schedules again on its own.
                    loadInit(fetchType, pageSize, extInfo, cursorMessageCode);

                }
            }
        });

    }

    /**
     * Called from loadInit on the caller's thread and from preloadMessage on the scheduler; a true
     * result means the caller must not start another fetch.
     */
    private boolean checkInitFinish(int pageSize) {
        // Returns true only when data exists and preload finished; the replay is posted only if a
        // listener is attached.
        if (mDataManager.getDataCount() > 0) {
            // An empty list always means a fetch is needed, even when isPreLoadComplete is set.
            if (isPreLoadComplete.get()) {
                MsgLog.d("messageUILoad", "preloadMessage  is load finish ");

                // Without a listener the method still returns true, so no replay is sent and no
                // fetch starts.
                if (mOutEventListener != null) {
                    OpenTracing.nextStage(mIdentifier, 3, "MsgLoad", "isPreload", String.valueOf(true), "size", String.valueOf(mDataManager.getDataCount()));
                    // The replay is posted as a scheduler task, so it runs after tasks already
                    // queued, such as the store of the preloaded data.
                    mScheduler.run(new BaseRunnable() {
                        @Override
                        public void execute() {
                            Event event = new Event();
                            event.type = "event_type_message_load";
                            // The event carries the current list, which may already include live
                            // arrivals added after the preload.
                            event.content = getListData();
                            event.arg1 = TYPE_NONE_RESET;//是否重刷
                            // The replayed event always reports more data available, because the
                            // real hasMore of the cached load is not kept.
                            event.arg2 = true;//当前是否有更多

                            MsgLog.i("BaseRunnable", "ui callback ");
                            if (mOutEventListener != null) {
                                mOutEventListener.onEvent(event);
                            }

                        }
                    });
                    // Posts the all-finish event through the same scheduler when the last load
                    // reported no more data.
                    checkLoadIsAllFinish(pageSize, mDataManager.getDataCount());

                }

                return true;
            }
        }

        return false;
    }

    /**
     * Deletes messages by code through the service, then removes them from the list and posts a
     * delete event on the scheduler. Empty input or codes matching no stored message end the call
     * before the service is asked.
     */
    public void remove(final List<MsgCode> msgIds) {
        if (msgIds == null || msgIds.size() == 0) {
            return;
        }
        // getMessageByCodes skips codes not in the list; the size check below counts only found
        // messages.
        final List<Message> deletedMsgList = getMessageByCodes(msgIds);
        // Nothing is sent to the service when none of the codes are in the current list.
        if (deletedMsgList.size() == 0) {
            return;
        }
        // The service receives the top-level messages plus every nested merge member; for example
        // deleting a merged message A that holds B and C sends A, B and C.
        final ArrayList<Message> allDeleted = new ArrayList<>();
        allDeleted.addAll(deletedMsgList);
        // Merged messages keep their members in the view map under "messageList"; these are
        // gathered recursively so the service also deletes the hidden members.
        getAlldeleteMessageRecurse(deletedMsgList, allDeleted);
        if(null != messageService) {
            // The list is changed only after the service answers, so a failed delete leaves the
            // list as it was.
            messageService.deleteMessage(allDeleted, null, new DataCallback<Map<MsgCode, Boolean>>() {
                @Override
                public void onData(Map<MsgCode, Boolean> data) {
                    MsgLog.i(TAG, "removeMsgs:, result:" + JSON.toJSONString(data));
                    // The service callback may arrive off the scheduler, so the list change is
                    // posted back onto it.
                    mScheduler.run(new BaseRunnable() {
                        @Override
                        public void execute() {
                            // Only the top-level messages are removed from the list; the members
                            // were never separate list items.
                            removeDataList(deletedMsgList);
                            postDeleteMessageEvent(true, deletedMsgList);
                        }
                    });
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String errorCode, String errorMsg, Object errorObj) {
                    MessageLinkGuardian.msgDPLoadMonitor("msg_dp_exception", mIdentifier, "removeMessage_" + errorMsg, errorCode + "|" + errorMsg);
                    mScheduler.run(new BaseRunnable() {
                        @Override
                        public void execute() {
                            // On failure an empty delete event is posted, so listeners can tell
                            // the failure from a success by the result flag.
                            postDeleteMessageEvent(false, new ArrayList<Message>());
                        }
                    });
                }
            });
        }

    }

    /**
     * Marks messages read through the service, passing the caller's callback straight through. An
     * empty or null list reports an error to the callback at once.
     */
    public void setMessageReaded(List<Message> messages, final DataCallback<List<Message>> messageListCallback){
        if(CollectionUtil.isEmpty(messages)){
            if(messageListCallback != null){
                messageListCallback.onError(null,"messages is null",null);
            }
            return;
        }
        // Only one level of merge members is added here, whereas remove gathers members
        // recursively.
        ArrayList<Message> unreadMessages = new ArrayList<>();
        for(Message message:messages){
            unreadMessages.add(message);
            // Members of a merged message are marked read along with the message that shows them.
            if(message.getViewMap().get("messageList") != null){
                unreadMessages.addAll((List<Message>) message.getViewMap().get("messageList"));
            }

        }
        if(null != messageService) {
            messageService.setMessageReaded(unreadMessages, null, messageListCallback);
        }
    }

    /**
     * Runs on the calling thread, unlike removeMsgDataList, which goes through the scheduler.
     */
    public boolean removeMsgDataInThread(List<Message> messageList) {
        // Removes directly and posts no delete event; the caller must tell the UI itself.
        removeDataList(messageList);
        return true;
    }

    /**
     * Adds the messages and posts an arrive event on the scheduler; the true result is returned
     * before the add has run.
     */
    public boolean addMsgData(final List<Message> messageList, final FetchType type) {
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                // The caller's fetch type decides where addData places the messages.
                addData(messageList, type);
                postAddMessageEvent(messageList);
            }
        });
        return true;
    }

    /**
     * Removes the messages and posts a delete event on the scheduler; the true result is returned
     * before the removal runs.
     */
    public boolean removeMsgDataList(final List<Message> messageList) {
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                try {
                    removeDataList(messageList);
                    postDeleteMessageEvent(true, messageList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Debug builds rethrow on the scheduler thread so the failure surfaces;
                    // release builds only log it.
                    if (Env.isDebug()) {
                        throw new RuntimeException(e);
                    }
                    MsgLog.e("BaseRunnable", e);
                }
            }
        });
        return true;
    }

    /**
     * Returns the merged message that the merge hook keeps for a code, or null when no merge hook
     * exists.
     */
    public Message getMergeMessage(MsgCode msgCode) {
        if (mergeHook != null) {
            return mergeHook.getMergeMessage(msgCode);
        }
        return null;
    }

    /**
     * Jumps the list to a given message: unlike loadInit it never replays preloaded data, and it
     * empties the current list before fetching.
     */
    public void loadSpecificRangeMessage(final FetchType fetchType, final int pageSize, final Map<String, Object> extInfo, final MsgCode cursorMessageCode) {
        mSmartLoadSize = pageSize;
        mSmartLoadExtInfo = extInfo;
        // Lost-part mode is set at call time, before the scheduled task runs, so live
        // notifications are held back at once.
        mLostPartFetchNewMessage = true;
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                // A running load makes this request a no-op; lost-part mode stays set.
                if (mLoadingDataFlag) {
                    return;
                }
                mLoadingDataFlag = true;
                //锁定时拉取后边一页
                mRangeFlag = true;
                // The current list is cleared before the range load, so the result replaces the
                // data rather than merging into it.
                mDataManager.clearData();
                // The cursor load decides whether to show the target message or fall back to the
                // newest page.
                loadCodeCursorMessage(cursorMessageCode, fetchType, pageSize, extInfo);

            }
        });
    }

    /**
     * 迷失情况下拉取message前后一页数据fetchType==FetchTypeNew拉取前一页，反之后一页
     *
     * @param fetchType
     */
    private void loadCodeCursorMessage(final MsgCode msgCode, final FetchType fetchType, final int pageSize, final Map<String, Object> extInfo) {
        // Locates the cursor message by code, then either loads around it or falls back to the
        // newest page; the outcome is chosen in onComplete.
        MsgLog.d(TAG, "loadCodeCursorMessage: " + msgCode.toString());
        if (messageService != null) {
            // The locate pairs this conversation's code with the message code, so a code from
            // another conversation is not matched here.
            MsgLocate locate = new MsgLocate();
            locate.setCid(conversation.getConversationCode());
            locate.setCode(msgCode);
            // A null ext info gets a fresh map, so the needComposeData entry is never written into
            // a shared null default.
            Map<String, Object> extTempInfo = extInfo != null ? extInfo : new HashMap<String, Object>();
            // When extInfo is given, the caller's map itself gets the needComposeData entry
            // written into it.
            extTempInfo.put("needComposeData",true);//组合数据
            final Map<String, Object> finalExtInfo = extTempInfo;
            // The service is asked with a single-element list, so a found cursor arrives as a
            // one-message batch.
            messageService.listMessageByMessageCode(Collections.singletonList(locate), extTempInfo, new DataCallback<List<Message>>() {
                // Only the last onData batch is kept; onComplete expects exactly one message for
                // the cursor code.
                List<Message> lastResult;
                @Override
                public void onData(List<Message> data) {
                    // Each batch overwrites the previous one.
                    lastResult = data;
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object errorObj) {
                    // If the cursor cannot be found, the load falls back to the newest page and a
                    // demote event is posted.
                    loadMessage(FetchType.FetchTypeOld, pageSize, finalExtInfo, null, TYPE_NONE_RESET);
                    // Preload is marked incomplete on error, so loadInit after this will fetch
                    // again instead of replaying.
                    isPreLoadComplete.set(false);
                    postCursotDemoteEvent(msgCode,"onComplete");
                }

                @Override
                public void onComplete() {
                    OpenTracing.nextStage(mIdentifier, 1, "MsgLoad");
                    // Zero or several results count as the cursor not being found.
                    if (lastResult != null && lastResult.size() == 1) {
                        // && binds tighter than ||, so status 2 always demotes to a plain
                        // newest-page load, while status 1 demotes only when the sampling switch
                        // is on.
                        if (ConfigurableInfoManager.getInstance().isSamplingRate("mpm_business_switch", "useLostInitMessageTips", 10000L) && lastResult.get(0).getStatus() == 1 || lastResult.get(0).getStatus() == 2) {
                            postCursotDemoteEvent(msgCode,"onComplete_status|"+lastResult.get(0).getStatus());
                            loadMessage(FetchType.FetchTypeOld, pageSize, finalExtInfo, null, TYPE_NONE_RESET);
                        }else {
                            // Any other status loads the page next to the found message in the
                            // requested direction, with that message as cursor.
                            loadMessageInit(fetchType, pageSize, finalExtInfo, lastResult.get(0));
                        }
                    } else {
                        // 选中的cursor消息已被删除，主动拉取最新消息
                        postCursotDemoteEvent(msgCode,"onComplete_size|"+(lastResult == null ? 0 : lastResult.size()));
                        // The fallback loads the newest page with no reset, so anything already in
                        // the list stays.
                        loadMessage(FetchType.FetchTypeOld, pageSize, finalExtInfo, null, TYPE_NONE_RESET);

                    }
                    // Set even when the cursor load fell back, because the fallback load also
                    // fills the list.
                    isPreLoadComplete.getAndSet(true);
                }

            });
        }

    }

    /**
     * Tells the UI that a cursor jump fell back to the newest page; the event carries no content,
     * and nothing is posted unless the sampling switch passes. reason is only logged.
     */
    private void postCursotDemoteEvent(MsgCode msgCode, String reason) {
        if (ConfigurableInfoManager.getInstance().isSamplingRate("mpm_business_switch", "useLostInitMessageTipsV2", 0L)) {
            MsgLog.i("messageUILoad", "demoteCursor|" + reason + "|" + msgCode.toString());
            final Event event = new Event();
            event.type = "event_type_lost_init_message_cursor";
            // With a TimeScheduler the demote event is delayed by 400 ms; otherwise it is posted
            // at once.
            if (mScheduler instanceof TimeScheduler) {
                ((TimeScheduler) mScheduler).run(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (mOutEventListener != null) {
                            mOutEventListener.onEvent(event);
                        }
                    }
                }, 400L);
            } else {
                // Without a TimeScheduler the event is posted through postEvent, which also checks
                // the listener at run time.
                postEvent(event);
            }
        }
    }

    /**
     * 拉取消息，resetFlag决定是否重置已有数据
     *
     * @param fetchType
     * @param pageSize
     * @param extInfo
     * @param oldMessageCursor
     * @param resetFlag
     */
    private void loadMessage(final FetchType fetchType, final int pageSize, final Map<String, Object> extInfo, final Message oldMessageCursor, final int resetFlag) {
        // The caller's ext info is copied, so the keys added below never change the caller's map.
        HashMap<String, Object> finalExtInfo = new HashMap<>();
        if (extInfo != null) {
            finalExtInfo.putAll(extInfo);
        }
        MsgLog.d(TAG, " start loadMessage " + conversation.getConversationCode() + " " + mIdentifier);
        // The conversation object itself goes to the service under "new_conversation", next to the
        // fixed flags.
        finalExtInfo.put("new_conversation", conversation);
        finalExtInfo.put("need_report_message_first",false);
        finalExtInfo.put("needComposeData",true);//组合数据

        // A trace is reused or started per provider, and its id goes into extInfo so the service
        // can join the same trace.
        final String traceId = PelviRen.getInstance(mIdentifier).getOrStartTrace("imMsgLoad", MessageMonitorHelper.getMonitorInfoMap(
                conversation.getConversationIdentifier().getTarget().getTargetId(),
                conversation.getConversationIdentifier().getBizType(), conversation.getConversationCode(), pageSize), new CountInfo(SystemClock.uptimeMillis(), "performance"));
        // The trace id also lets onError attach its error info to the same trace.
        finalExtInfo.put("linkTraceId",traceId);
        Message cuscur = oldMessageCursor;
        // The hook sees the current observable list, so it can pick a cursor from what is shown.
        if(mIMessageLoadHook != null){
            // The hook may replace the cursor; a null return keeps the caller's cursor.
            cuscur = mIMessageLoadHook.customCursor(conversation,oldMessageCursor,getObservableList());
            if(cuscur == null){
                cuscur = oldMessageCursor;
            }
        }
        // The final cursor is fixed here; every callback below compares against this value, not
        // the caller's.
        final Message oldCursor = cuscur;
        if (messageService != null) {
            // Chooses between tag and conversation listing; the wrapper below receives each batch
            // in onData and the end in onComplete or onError.
            listMessageByConversationCodeOrTag(conversation.getConversationCode(), oldCursor, pageSize, fetchType, finalExtInfo, new DataCallback<MessageResult>() {
                private final long startTime = SystemClock.uptimeMillis();
                // Cleared after the first non-empty newest-page batch, so the hook's
                // loadMessageAfter runs once per load; the timing log and the 3000 ms check run
                // for every batch until then.
                protected boolean isFirst = true;
                /**数据拉取的第一次返回时间*/
                private long firstOnDataTime = 0;

                // A LinkedHashSet drops repeated messages across several onData batches and keeps
                // their arrival order; it is synchronized because onData and onComplete may run on
                // different threads.
                private Set<Message> mMessageHashSet = Collections.
                        synchronizedSet(new LinkedHashSet<Message>());

                @Override
                public void onData(MessageResult data) {
                    MsgLog.d(TAG, "loadMessage onData(" + (data != null && data.getData() != null ? data.getData().size() : "null"));
                    ArrayList<Message> listData = new ArrayList<Message>();
                    if (data != null) {
                        // Each batch overwrites hasMore, so the last batch's value is the one
                        // kept.
                        ishasMore = data.isHasMore();
                        if (data.getData() != null && data.getData().size() > 0) {
                            List<Message> messages = data.getData();
                            // A cut-off of zero or less skips the filter and keeps every message.
                            if (mValidTimeStamp > 0) {
                                for (Message message : messages) {
                                    // Messages sent before the cut-off time are dropped, and
                                    // hasMore is forced to false so paging stops at the cut-off
                                    // instead of fetching older pages that would all be filtered
                                    // out.
                                    if (message.getSendTime() < mValidTimeStamp) {
                                        ishasMore = false;
                                        continue;
                                    }
                                    listData.add(message);
                                }
                            } else {
                                listData.addAll(data.getData());
                            }
                        }
                    }

                    long useTime = SystemClock.uptimeMillis() - startTime;
                    // Only the first batch is timed, because later batches measure the whole load
                    // rather than the first response.
                    if (isFirst) {
                        MsgLog.i(TAG, "****load onData  use time is " + useTime + "  " + listData.size() + " " + conversation.getConversationCode() + " " + mIdentifier);
                        // Loads slower than 3000 ms on the first batch are reported as over-time
                        // errors.
                        if(useTime > 3000){
                            slsReportError(useTime);
                        }
                    }
                    Message temCursor = oldCursor;
                    // Only a load with no cursor (the newest page) posts each onData batch at
                    // once; cursor loads collect batches in mMessageHashSet and deliver them from
                    // onComplete.
                    if (temCursor == null) {
                        //只有拉取第一次数据的时候才直接on Data
                        dealOnLoadData(listData, pageSize, resetFlag, oldCursor, fetchType, extInfo);
                        if (isFirst && listData.size() > 0) {
                            // The hook gets a copy of the first newest-page batch with a null
                            // callback, so the data is not held back for it.
                            if(mIMessageLoadHook != null) {
                                HashMap<String, Object> extParam = new HashMap<>();
                                extParam.put("dataSource",mType);
                                mIMessageLoadHook.loadMessageAfter(conversation, extParam, oldCursor,new ArrayList<Message>(listData),null);
                            }
                            isFirst = false;
                        }
                    }
                    if(listData.size()>0) {
                        // Batches are collected for newest-page loads too, so onComplete and
                        // onError can use the full result.
                        mMessageHashSet.addAll(listData);
                    }
                }

                @Override
                public void onComplete() {
                    // The callback object's own monitor keeps a batch from being copied while
                    // onComplete reads the set.
                    synchronized (this) {
                        Message temCursor = oldCursor;
                        // After a reset load the cursor is read again from the current list,
                        // because the old cursor may no longer be present once the data is
                        // cleared.
                        if(resetFlag != TYPE_NONE_RESET){
                            // For example, after a reset from the cursor the list is cleared, so
                            // the cursor passed to the next step is read from the list as it now
                            // stands.
                            temCursor = getCursor(fetchType);
                        }
                        // The collected messages are copied into a new list before the follow-up
                        // step sorts or posts them.
                        doLoadMessageAfter(startTime, new ArrayList<Message>(mMessageHashSet), pageSize,resetFlag, temCursor, fetchType);
                    }

                    // Preload is marked done only for a newest-page load; cursor loads leave the
                    // flag as it is.
                    if (oldCursor == null) {
                        // isPreLoadComplete is set only after onComplete has handed the batch to
                        // doLoadMessageAfter.
                        isPreLoadComplete.getAndSet(true);
                    }

                    long useTime = SystemClock.uptimeMillis() - startTime;
                    MsgLog.i(TAG, "****load Complete  use time is " + useTime + "  " + mMessageHashSet.size());
                    // Load time is reported to the monitor for every completed load, successful or
                    // short.
                    MessageMonitor.commitMessageLoadStat(mType, conversation.getConversationIdentifier().getEntityType(), useTime, firstOnDataTime, pageSize);
                }

                @Override
                public void onError(String errorCode, final String errorMsg, Object errorObj) {
                    MsgLog.e(TAG, "loadMessage onError errorMsg = " + errorMsg + " errorObj = " + JSON.toJSONString(errorObj));
                    // Only a newest-page load owns the preload flag, so a failed cursor page keeps
                    // an earlier successful preload.
                    if (oldCursor == null) {
                        isPreLoadComplete.set(false);
                    }
                    // The loading flag is cleared here and not in onComplete; on success it is
                    // cleared later, in doLoadMessageAfter.
                    mLoadingDataFlag = false;

                    // Debug builds also show a toast on the main thread with the error message.
                    if (Env.isDebug()) {
                        UIHandler.post(new BaseRunnable() {
                            @Override
                            public void execute() {
                                Toast.makeText(Env.getApplication(), "加载消息失败:" + errorMsg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    MonitorErrorInfo error = new MonitorErrorInfo(errorCode,errorMsg,errorObj,"chatLoadMessage",mType,null);
                    PelviRen.getInstance(mIdentifier).addErrorInfo(error,traceId);
                    // The all-finish event is queued before the partial data, so the UI stops its
                    // loading state first.
                    postLoadFinish();
                    // Whatever arrived before the error is still delivered, so the UI gets a load
                    // event rather than waiting forever.
                    dealOnLoadData(new ArrayList<>(mMessageHashSet), pageSize, resetFlag, oldCursor, fetchType, extInfo);
                }

            });
        }
    }

    /**
     * Routes a page request to listing by tag when mTag is non-empty and by conversation code
     * otherwise, passing a copy of the cursor. Both paths add a full-link report on complete, a
     * drag report on error and a tracing stage on each batch, then forward to the given callback.
     * With no service or no callback it only logs.
     */
    private void listMessageByConversationCodeOrTag(String conversationCode, Message cursor, int pageSize, FetchType fetchType, Map<String, Object> extInfo, final DataCallback<MessageResult> callback) {
        TagInfo tagInfo;
        // The tag info pairs the tag with the conversation code, so a tag search stays inside this
        // conversation.
        if (!TextUtils.isEmpty(mTag)) {
            tagInfo = new TagInfo();
            tagInfo.setTag(mTag);
            tagInfo.setConversationCode(conversationCode);
        } else {
            tagInfo = null;
        }
        final TagInfo finalTag = tagInfo;
        if (messageService != null && callback != null) {
            if (finalTag == null) {
                // The cursor is copied before it goes to the service, so the service never holds
                // the live list item.
                messageService.listMessageByConversationCode(conversation.getConversationCode(), deepCopyCursor(cursor), pageSize, fetchType, extInfo, new DataCallback<MessageResult>() {
                    @Override
                    public void onComplete() {
                        // The full-link report is sent before the caller's onComplete runs.
                        fullLink("500");
                        callback.onComplete();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object errorObj) {
                        // On error a drag report is sent for a window around the current time,
                        // then the caller's onError runs.
                        dragFullLink();
                        callback.onError(errorCode, errorMsg, errorObj);
                    }

                    @Override
                    public void onData(MessageResult data) {
                        // data.getData() is called without a null check on data, unlike the log in
                        // loadMessage.
                        MsgLog.i(TAG, String.valueOf(data.getData()));
                        callback.onData(data);
                        OpenTracing.nextStage(mIdentifier, 2, "MsgLoad", "typeValue", conversation.getConversationCode(),
                                "size", data.getData() == null ? "0" : String.valueOf(data.getData().size()));
                    }
                });
            } else {
                messageService.listMessageByTag(finalTag, deepCopyCursor(cursor), pageSize, fetchType, extInfo, new DataCallback<MessageResult>() {
                    @Override
                    public void onComplete() {
                        fullLink("500");
                        callback.onComplete();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object errorObj) {
                        dragFullLink();
                        callback.onError(errorCode, errorMsg, errorObj);
                    }

                    @Override
                    public void onData(MessageResult data) {
                        callback.onData(data);
                        OpenTracing.nextStage(mIdentifier, 2, "MsgLoad", "typeValue", finalTag.getTag(),
                                "size", data.getData() == null ? "0" : String.valueOf(data.getData().size()));
                    }
                });
            }
        } else {
            MsgLog.e(TAG, "listMessageParamsError");
        }
    }

    /**
     * Reports a full-link stage to the monitor adapter with the given code; business id 5 is used
     * for "im_bc" and 4 otherwise, and the remaining fields are fixed values. Nothing is sent
     * without an adapter.
     */
    private void fullLink(String code) {
        MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
        FullLinkParam.Builder builder = new FullLinkParam.Builder(TextUtils.equals("im_bc", mType) ? 5 : 4, SessionRegistry.getSessionId(), "1", "2", code, "400", "1000", 0);
        FullLinkParam.Builder paramBuilder = builder.deviceId(Env.getUtDeviceId()).appKey(Env.getAppKey("im_cc"));
        if (monitorAdapter != null) {
            monitorAdapter.fullLink(paramBuilder.build());
        }
    }

    /**
     * Asks the monitor adapter for a drag report covering ten seconds around now; for example now
     * at 20000 gives the window 15000 to 25000.
     */
    private void dragFullLink() {
        long currentTimeStamp = TimeStamp.getCurrentTimeStamp();
        MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
        FullLinkDragParam param = new FullLinkDragParam(TextUtils.equals("im_bc", mType) ? 5 : 4, "1",
                AccountContainer.getUserId(mIdentifier), currentTimeStamp - 5000L, currentTimeStamp + 5000L, null);
        if (monitorAdapter != null) {
            monitorAdapter.dragFullLink(param);
        }
    }

    /**
     * Builds a fresh Message with the cursor's identity, sort, timing and state fields, so the
     * service gets a stand-alone copy.
     */
    @Nullable
    private Message deepCopyCursor(@Nullable Message oldMessageCursor) {
        if (oldMessageCursor != null) {
            Message newCursor = new Message();
            newCursor.setConversationCode(oldMessageCursor.getConversationCode());
            newCursor.setCode(oldMessageCursor.getCode());
            newCursor.setSender(oldMessageCursor.getSender());
            newCursor.setReceiver(oldMessageCursor.getReceiver());
            newCursor.setMsgType(oldMessageCursor.getMsgType());
            newCursor.setOriginalData(oldMessageCursor.getOriginalData());
            newCursor.setSortTimeMicrosecond(oldMessageCursor.getSortTimeMicrosecond());
            newCursor.setSendTime(oldMessageCursor.getSendTime());
            newCursor.setModifyTime(oldMessageCursor.getModifyTime());
            newCursor.setSummary(oldMessageCursor.getSummary());
            newCursor.setTag(oldMessageCursor.getTag());
            newCursor.setStatus(oldMessageCursor.getStatus());
            newCursor.setReminder(oldMessageCursor.getReminder());
            newCursor.setReceiverState(oldMessageCursor.getReceiverState());
            newCursor.setSelfState(oldMessageCursor.getSelfState());
            // The copy gets empty ext, local ext and view maps, so merge members and UI state in
            // the view map are not sent.
            newCursor.setExt(new HashMap<String, Object>(0));
            newCursor.setLocalExt(new HashMap<String, Object>(0));
            newCursor.setViewMap(new HashMap<String, Object>(0));
            return newCursor;
        } else if(isNewMessageLoad){
            Message newCursor = new Message();
            newCursor.setSendTime(System.currentTimeMillis());
            return newCursor;
        }
        return null;
    }

    /**
     * Loads the page next to a located cursor message in the given direction, puts the cursor
     * first, then may prepend older messages before posting. The loading flag is cleared by the
     * follow-up callbacks or by onError here.
     */
    private void loadMessageInit(final FetchType fetchType, int pageSize, Map<String, Object> extInfo, Message oldMessageCursor) {
        MsgLog.e(TAG, "start loadMessage#" + fetchType + ", cursor:" + (oldMessageCursor == null ? "null" : oldMessageCursor.getCode()) + "convCode:" + conversation.getConversationCode());
        if (messageService != null) {
            // The caller's ext info is copied before the fixed flags are added, as in loadMessage.
            HashMap<String, Object> finalExtInfo = new HashMap<>();
            if (extInfo != null) {
                finalExtInfo.putAll(extInfo);
            }
            finalExtInfo.put("need_report_message_first", false);
            finalExtInfo.put("needComposeData", true);
            final Message cursor = oldMessageCursor;
            // The original cursor goes to the listing call, which copies it before the service
            // sees it.
            listMessageByConversationCodeOrTag(conversation.getConversationCode(), oldMessageCursor, pageSize, fetchType, finalExtInfo, new DataCallback<MessageResult>() {
                Set<Message> mergeMessageSet = Collections.synchronizedSet(new LinkedHashSet<Message>());
                @Override
                public void onData(MessageResult data) {
                    mergeMessageSet.addAll(data.getData());
                }

                @Override
                public void onComplete() {
                    // For example a cursor C with five newer messages N1 to N5 gives C, N1 to N5,
                    // six items, which is less than a page of 15, so older messages are then
                    // fetched and put in front.
                    ArrayList<Message> finalResult = new ArrayList<>();
                    // The cursor message is put first, ahead of the messages fetched after it.
                    finalResult.add(cursor);
                    // A LinkedHashSet keeps service order and drops a message repeated across
                    // batches.
                    if (mergeMessageSet != null) {
                        finalResult.addAll(mergeMessageSet);
                    }
                    // The result may then be topped up with older messages, so the cursor is not
                    // at the very top of the screen.
                    tryAppendOldDataInitAndPost(pageSize, cursor, finalResult);
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object errorObj) {
                    MsgLog.e(TAG, "MessageDataProvider errorMsg = " + errorMsg + " errorObj = " + JSON.toJSONString(errorObj));
                    // The error event goes through handleDataPostEvent with fetch type
                    // FetchTypeOld and no reset.
                    Event event = new Event();
                    event.type = "event_type_message_load";
                    ArrayList<Message> finalResult = new ArrayList<>();
                    finalResult.add(cursor);
                    event.content = finalResult;
                    // On error only the cursor is shown, so the UI still opens at the located
                    // message.
                    handleDataPostEvent(pageSize, FetchType.FetchTypeOld, event, finalResult.size() >= pageSize);
                    // The flag is cleared after the error event is queued, so a load started from
                    // that event's handling is not blocked.
                    mLoadingDataFlag = false;
                }
            });
        }
    }

    /**
     * The public entry resets the retry count; internal follow-up loads share it, so at most three
     * chained loads run per user request.
     */
    public void loadMoreAsync(final FetchType fetchType, final int pageSize, final Map<String, Object> extInfo) {
        if (mLoadingDataFlag)
            return;
        // Each user request gets a fresh budget of three chained loads.
        retryCount = 0;
        loadMoreAsync(fetchType, pageSize, extInfo, null);
    }

    /**
     * 数据迷失时拉取数据
     * @param fetchType
     * @param pageSize
     * @param extInfo
     * @param oldMessageCursor
     */
    private void loadMoreAsync(final FetchType fetchType, final int pageSize, final Map<String, Object> extInfo, final Message oldMessageCursor) {
        // Scheduled on mScheduler; the loading flag is checked and set inside the task, so only
        // one page request runs at a time.
        MsgLog.d(TAG, " loadMoreAsync ");
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                MsgLog.d("messageUILoad", " start loadMoreAsync");
                if (mLoadingDataFlag) {
                    MsgLog.d("messageUILoad", " loadMoreAsync return ");
                    return;
                }
                mLoadingDataFlag = true;

                //非数据迷失，且是拉取新消息
                if (!mLostPartFetchNewMessage && fetchType == FetchType.FetchTypeNew) {
                    // Outside lost-part mode the list already holds the newest messages, so a
                    // newer-page request ends at once with an empty load event and the flag
                    // cleared.
                    mLoadingDataFlag = false;
                    Event event = new Event();
                    event.type = "event_type_message_load";
                    event.content = new ArrayList<>();
                    postEvent(event);
                } else {
                    // Chained calls pass an explicit cursor; a user request starts from the
                    // current oldest or newest item.
                    Message oldCursor = oldMessageCursor;
                    if (oldCursor == null) {
                        oldCursor = getCursor(fetchType);
                    }

                    // After three attempts the load is skipped and the loading flag is cleared.
                    if(retryCount < 3) {
                        //直接去拉取db
                        loadMessage(fetchType, pageSize, extInfo, oldCursor, TYPE_NONE_RESET);
                        // The count rises after the load starts, so the fourth chained request is
                        // the first one refused.
                        retryCount++;
                    } else {
                        // A refused request posts no event; only the loading flag is cleared.
                        mLoadingDataFlag = false;
                    }
                }
            }
        });
    }

    private void handleLikeMesssage(){

    }

    /**
     * Hands collected results to the delay step, first waiting for the load hook's resource
     * preload when the hook exists and the batch is not empty. Both branches end with
     * mLoadingDataFlag cleared, in the hook callback or in the five-argument doLoadMessageAfter.
     */
    private void doLoadMessageAfter(final long startTime, final List<Message> messages, final int pageSize, int resetFlag, final Message oldCursor, final FetchType fetchType) {
        if (mIMessageLoadHook != null && messages != null && messages.size() > 0) {
            // A newest-page load already posted its data in onData, so only the finish check and
            // flag reset remain.
            if (oldCursor == null) {
                checkLoadIsAllFinish(pageSize, messages.size());
                mLoadingDataFlag = false;
                return;
            }
            // The hook is told the data source type and gets a copy of the batch, so it cannot
            // change the list passed on.
            HashMap<String, Object> extParam = new HashMap<>();
            extParam.put("dataSource", mType);
            mIMessageLoadHook.loadMessageAfter(conversation, extParam, oldCursor, new ArrayList<Message>(messages), new IMessageResPreLoadCallBack() {
                @Override
                public void onMessageResLoadComplete(List<Message> messageList) {
                    OpenTracing.nextStage(mIdentifier, 3, "MsgLoad",
                            "size", messageList == null ? "0" : String.valueOf(messageList.size()));
                    MsgLog.i("messageUILoad", "after res time: " + (startTime - SystemClock.uptimeMillis()));
                    // Delivery resumes only after the hook reports its resources loaded, so the UI
                    // gets the page once its resources are ready.
                    dealReportMessageDelay(startTime, pageSize, messages, oldCursor, resetFlag, fetchType);
                    mLoadingDataFlag = false;
                }
            });
        } else {
            MsgLog.d("messageUILoad", "doLoadMessageAfter dealOnLoadData ");
            // Without a hook or with an empty batch, the batch goes straight to the delay step.
            dealReportMessageDelay(startTime, pageSize, messages, oldCursor, resetFlag, fetchType);
        }
    }

    /**
     * Final delivery step: posts the all-finish event when no more data exists, posts the batch
     * for cursor loads, and releases the loading flag.
     */
    private void doLoadMessageAfter(int pageSize, List<Message> messages, Message oldCursor, int resetFlag, FetchType fetchType) {
        checkLoadIsAllFinish(pageSize, messages.size());
        // A newest-page load posted its data from onData, so only cursor loads are posted here.
        if (oldCursor != null) {
            // A cursor load with no results goes to the empty-event branch of dealOnLoadData, so
            // the UI still leaves its loading state.
            dealOnLoadData(messages, pageSize, resetFlag, oldCursor, fetchType);
        }
        mLoadingDataFlag = false;
    }

    /**
     * 延迟刷新页面，从开始拉取算起最多延迟500ms
     * @param startTime
     * @param pageSize
     * @param messages
     * @param oldCursor
     * @param fetchType
     */
    private void dealReportMessageDelay(final long startTime, final int pageSize, final List<Message> messages, final Message oldCursor, final int resetFlag, final FetchType fetchType) {

        // Cursor results are held back until at least 500 ms after the fetch started; for example
        // a fetch of 120 ms waits another 380 ms.
        final long delayTime = checkShouldReportMessageDelay(startTime);
        // Only cursor loads are held back; a newest-page load is delivered at once, whatever its
        // timing.
        if (oldCursor != null && delayTime > 0 ) {
            // Only a TimeScheduler supports a delay; any other scheduler runs the step as a plain
            // task with no wait.
            if (mScheduler instanceof TimeScheduler) {
                ((TimeScheduler) mScheduler).run(new BaseRunnable() {
                    @Override
                    public void execute() {
                        doLoadMessageAfter(pageSize, messages, oldCursor, resetFlag, fetchType);
                    }
                },delayTime);
            } else {
                mScheduler.run(new BaseRunnable() {
                    @Override
                    public void execute() {
                        doLoadMessageAfter(pageSize, messages, oldCursor, resetFlag, fetchType);
                    }
                });
            }
        } else {
            doLoadMessageAfter(pageSize, messages, oldCursor, resetFlag, fetchType);
        }
    }

    /**
     * Returns how much of the 500 ms window is left; for example 700 ms elapsed gives -200, which
     * means no delay.
     */
    private long checkShouldReportMessageDelay(long startTime) {
        long most = 500;//最多延迟500毫秒返回
        return most - (SystemClock.uptimeMillis() - startTime);
    }

    /**
     * Receives message service notifications for all conversations the service reports and turns
     * them into list changes and events on the scheduler. Its constructor is private, so only this
     * provider creates it.
     */
    public class MessageEventListener implements MessageEventListenerWithDataCompose {

        private MessageEventListener() {
        }

        /**
         * Live arrival entry point; the list change itself always runs on the scheduler in
         * onMessageArriveImpl.
         */
        @Override
        public void onMessageArrive(final List<Message> result) {
            MsgLog.i(TAG, "onMessageArrive result:" + result.toString());
            // The hook callback may come back on another thread; the result is always passed
            // through the scheduler.
            synchronized (MessageEventListener.this) {
                if(mIMessageLoadHook != null){
                    // The hook gets a copy of the batch, and the list it hands back is what gets
                    // added, so it may add, drop or replace messages.
                    mIMessageLoadHook.arriveMessageAfter(conversation, new HashMap<String, Object>(), null, new ArrayList<Message>(result), new IMessageResPreLoadCallBack() {
                        @Override
                        public void onMessageResLoadComplete(final List<Message> message) {
                            mScheduler.run(new BaseRunnable() {
                                @Override
                                public void execute() {
                                    onMessageArriveImpl(message);
                                }
                            });

                        }
                    });
                }else {
                    mScheduler.run(new BaseRunnable() {
                        @Override
                        public void execute() {
                            onMessageArriveImpl(result);
                        }
                    });
                }
            }
        }

        private void onMessageArriveImpl(List<Message> result) {
            // A null result becomes an empty list, so the trace stage and the loop below still
            // run.
            if(result == null){
                result = new ArrayList<>();
            }
            OpenTracing.nextStage(mIdentifier, 3, "MsgLoad", "arrive", "1", "lostPartFetchNewMessage", String.valueOf(mLostPartFetchNewMessage), "tag", mTag, "size", String.valueOf(result.size()));
            // In lost-part mode arrivals are ignored, because the list is not at the newest end
            // and adding them would leave a gap.
            if (!mLostPartFetchNewMessage) {
                final Event event = new Event();
                List<Message> handledResult = new ArrayList<>();
                // One trace is started per arrival batch, and its id is stamped into the view map
                // of each message that is kept.
                String linkTraceId = PelviRen.getInstance(mIdentifier).startTrace("imMsgReceive",null, new CountInfo("imMsgReceive"));
                for (int i = 0; i < result.size(); i++) {
                    Message message = result.get(i);
                    // With a tag filter, messages with a different tag are skipped; later
                    // matching messages in the batch are still added.
                    if(!TextUtils.isEmpty(mTag) && !TextUtils.equals(mTag,message.getTag())){
                        continue;
                    }
                    // Marks the message as having arrived live rather than through a page load.
                    message.getLocalExt().put("arriveTag", true);
                    if(!TextUtils.isEmpty(linkTraceId)) {
                        message.getViewMap().put("linkTraceId", linkTraceId);
                    }
                    handledResult.add(message);
                }
                event.content = handledResult;
                // Arrivals go in as new messages, and any with status 1 in the batch are removed
                // instead.
                updateDataFromEvent(FetchType.FetchTypeNew, event);
                postAddMessageEvent(handledResult);
            }
        }

        /**
         * Applies message updates to stored items: send-time changes are re-sorted or trigger a
         * reload, other changes are re-added and posted as an update event.
         */
        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> result) {
            MsgLog.i(TAG, "onMessageUpdate result:" + result.toString());
            // An empty notice schedules no task.
            if (CollectionUtil.isEmpty(result)) {
                return;
            }
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {

                    List<NtfMessageUpdate> deltaMessageList = new ArrayList<>();
                    List<Message> messageList = new ArrayList<>();
                    // The cursor is read once before the loop, so every send-time check compares
                    // against the same message.
                    Message message = getCursor(FetchType.FetchTypeOld);
                    for (NtfMessageUpdate messageUpdate : result) {
                        // Updates for messages not in the list are ignored.
                        if (!getId2ItemMap().containsKey(messageUpdate.getMessage().getCode())) {
                            continue;
                        }
                        // A changed send time can move a message's sort position, so the list is
                        // reloaded instead of patched.
                        if (messageUpdate.getDelta() != null && messageUpdate.getDelta().containsKey("sendTime")) {
                            MsgLog.e("BaseRunnable", "sendTimeChanged");
                            if (mLostPartFetchNewMessage) {
                                reload(FetchType.FetchTypeOld);
                                // The break skips the rest of the batch, because the reload
                                // rebuilds the list from storage anyway.
                                break;
                            }

                            // If the changed message is the oldest one shown, which is the paging
                            // cursor, the whole list is reloaded from the newest page.
                            if (messageUpdate.getMessage().equals(message)) {
                                initReload();
                                break;
                            }
                            // Other send-time changes are collected for a strict re-sort.
                            messageList.add(messageUpdate.getMessage());
                        } else {
                            // Updates without a send-time change go to the delta list for a plain
                            // re-add.
                            deltaMessageList.add(messageUpdate);
                        }
                    }
                    if(!CollectionUtil.isEmpty(messageList)){
                        // Send-time changes outside the reload cases are re-sorted through the
                        // strict update.
                        mDataManager.updateDataStrict(messageList, FetchType.FetchTypeNew);
                    }
                    // In lost-part mode deltas are dropped, because the list will be rebuilt when
                    // the mode ends.
                    if (!mLostPartFetchNewMessage) {
                        ArrayList<Message> newDeltaList = new ArrayList<>();
                        for (NtfMessageUpdate update : deltaMessageList) {
                            newDeltaList.add(update.getMessage());
                        }
                        Event event = new Event();
                        event.content = newDeltaList;
                        // Only deltas for messages still in the list are re-added; status-1 deltas
                        // are removed.
                        updateExistDataFromMessage(FetchType.FetchTypeOld, newDeltaList);
                        postUpdateMessageEvent(newDeltaList);
                    }
                }
            });
        }

        /**
         * Marks deleted messages with status 1, removes them from the list and tells listeners
         * through an update event, not a delete event.
         */
        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> result) {
            MsgLog.i(TAG, "onMessageDelete result:" + result.toString());
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    // Only messages present in the list are collected; unknown codes are skipped.
                    ArrayList<Message> messageList = new ArrayList<>();
                    Map<MsgCode, Message> id2ItemMap = getId2ItemMap();
                    if (id2ItemMap != null) {
                        for (NtfMessageStatusUpdate idList : result) {
                            Message message = id2ItemMap.get(idList.getCode());
                            if (message != null) {
                                // Status 1 is the deleted state; updateExistDataFromMessage and
                                // updateDataFromEvent also remove status-1 messages.
                                message.setStatus(1);
                                messageList.add(message);
                            }
                        }
                        if (messageList.size() > 0) {
                            removeDataList(messageList);
                        }

                    }
                    // The update event is posted even when nothing matched, carrying an empty
                    // list.
                    postUpdateMessageEvent(messageList);
                }
            });
        }

        /**
         * Copies new receiver states onto stored messages and posts them as updates; skipped in
         * lost-part mode.
         */
        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> result) {
            MsgLog.i(TAG, "onMessageReadStatus result:" + result.toString());
            if (CollectionUtil.isEmpty(result)) {
                return;
            }
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    //数据迷失时不处理已读状态
                    if (mLostPartFetchNewMessage) {
                        return;
                    }
                    Map<MsgCode, Message> id2ItemMap = getId2ItemMap();
                    if (id2ItemMap != null) {
                        ArrayList<Message> messageList = new ArrayList<>();
                        for (NtfMessageReadState readstate : result) {
                            Message message = id2ItemMap.get(readstate.getCode());
                            if (message != null) {
                                MessageReceiverState state = readstate.getState();
                                // The stored item is changed in place before it is re-added, so
                                // listeners holding the item see the new state.
                                message.setReceiverState(state);
                                messageList.add(message);
                            }
                        }
                        updateExistDataFromMessage(FetchType.FetchTypeOld, messageList);
                        postUpdateMessageEvent(messageList);
                    }

                }
            });

        }

        /**
         * Splits send progress into new outgoing messages and progress on messages already in the
         * list, and handles each kind on the scheduler.
         */
        @Override
        public void onMessageSend(List<SendMessageProgress> result) {
            MsgLog.i(TAG, "onMessageSend result:" + result.toString());
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    if(result == null){
                        return;
                    }
                    ArrayList<Message> messageList = new ArrayList<>(); //新消息加入data
                    ArrayList<SendMessageProgress> updateMessageList = new ArrayList<>(); //拉去消息已添加进入日常data，进度更新
                    for (SendMessageProgress sendMessageProgress : result) {
                        // Messages already in the list get progress updates; unknown ones are new
                        // outgoing messages.
                        if (getId2ItemMap().containsKey(sendMessageProgress.getMessage().getCode()) ) {
                            updateMessageList.add(sendMessageProgress);
                        } else {
                            messageList.add(sendMessageProgress.getMessage());
                        }
                    }

                    //有新消息并且非数据迷失
                    if(messageList.size() > 0 && !mLostPartFetchNewMessage){
                        Event event = new Event();
                        event.content = messageList;
                        // New outgoing messages are added as newer messages so they sort at the
                        // newest end.
                        updateDataFromEvent(FetchType.FetchTypeNew,event);
                        // An add event follows so the UI shows the outgoing message at once.
                        postAddMessageEvent(messageList);
                    }

                    if (updateMessageList.size() > 0) {
                        for(SendMessageProgress progress : updateMessageList){
                            // Status 0 and 13 replace the stored item and post an update; any
                            // other status only changes the stored status and posts upload
                            // progress.
                            if (progress.getMessage().getStatus() != 0 && progress.getMessage().getStatus() != 13) {
                                // The stored item's status and progress are updated through the
                                // status helper without changing its place in the list.
                                MessageStatusHandle.updateMessageStatus(getId2ItemMap(),progress.getMessage().getCode(), progress.getMessage().getStatus(),progress.getProgress());
                                postUploadEvent(progress.getMessage(),progress.getProgress());
                            } else {
                                Event event = new Event();
                                event.content = Collections.singletonList(progress.getMessage());
                                // The final message is passed through updateDataFromEvent, so a
                                // status-1 result removes the item instead.
                                updateDataFromEvent(FetchType.FetchTypeOld,event);
                                postUpdateMessageEvent(Collections.singletonList(progress.getMessage()));
                            }


                        }
                    }
                }
            });

        }

        /**
         * Marks revoked messages with status 2 and posts them as updates; skipped in lost-part
         * mode.
         */
        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> result) {
            MsgLog.i(TAG, "onMessageRevoke result:" + result.toString());
            if (CollectionUtil.isEmpty(result)) {
                return;
            }
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    if (mLostPartFetchNewMessage) {
                        return;
                    }
                    // Codes not in the current list are ignored.
                    Map<MsgCode, Message> id2ItemMap = getId2ItemMap();
                    if (id2ItemMap != null) {
                        ArrayList<Message> messageList = new ArrayList<>();
                        for (NtfMessageStatusUpdate idList : result) {
                            Message message = id2ItemMap.get(idList.getCode());
                            if (message != null) {
                                // Status 2 marks a revoked message; it stays in the list with the
                                // new status.
                                message.setStatus(2);
                                messageList.add(message);
                            }
                        }
                        updateExistDataFromMessage(FetchType.FetchTypeOld, messageList);
                        postUpdateMessageEvent(messageList);
                    }

                }
            });

        }


        /**
         * Enters lost-part mode and reloads older messages from the current cursor with a cursor
         * reset; the fetch type only decides which cursor getCursor picks.
         */
        private void reload(final FetchType fetchType){
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    mLostPartFetchNewMessage = true;
                    // Reload from the current cursor with the data cleared first, so the list is
                    // rebuilt around the cursor.
                    loadMessage(FetchType.FetchTypeOld, mSmartLoadSize, mSmartLoadExtInfo, getCursor(fetchType), TYPE_RESET_FROM_CURSOR);
                }
            });
        }

        /**
         * Reloads the newest page from scratch with a reset from init, using the last recorded
         * page size and ext info.
         */
        private void initReload(){
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    // A reset from init clears the list and leaves lost-part mode once the newest
                    // page arrives.
                    loadMessage(FetchType.FetchTypeOld, mSmartLoadSize, mSmartLoadExtInfo, null, TYPE_RESET_FROM_INIT);
                }
            });
        }

        /**
         * Clears the whole list when the notice names this conversation, and posts a delete-all
         * event that carries the conversation identifier and the removed items in arg3.
         */
        @Override
        public void onMessageDeleteByConversation(final List<NtfDeleteConversationMessage> result) {
            if(CollectionUtil.isEmpty(result)){
                return;
            }
            //会话列表清空本会话
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    for(NtfDeleteConversationMessage message:result){
                        // Notices for other conversations are ignored.
                        if (TextUtils.equals(message.getConversationCode(), conversation.getConversationCode())) {
                            Event event = Event.obtain(MessageConstant.Event.MESSAGE_DELETE_ALL_BY_CONVERSATION_EVENT_TYPE,
                                    null, conversation.getConversationIdentifier());
                            ArrayList<Object> oldDatas = new ArrayList<Object>();
                            oldDatas.addAll(getObservableList());
                            event.arg3 = oldDatas;
                            // The old items are copied into the event before clearing, so
                            // listeners can still see what was removed.
                            clearData();
                            if (mOutEventListener != null) {
                                mOutEventListener.onEvent(event);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Debug builds throw so the missing handling is seen; release builds ignore the notice.
         */
        @Override
        public void onMessageDeleteByTag(List<TagInfo> list) {
            if(Env.isDebug()) {
                throw new RuntimeException(" onMessageDeleteByTag  db  not impl ");
            }
        }
    }

    /**
     * Stores a batch from an event: messages with status 1 are removed, all others are added with
     * the given fetch type. For example a batch A with status 0 and B with status 1 adds A and
     * removes B. A null event or an empty batch changes nothing.
     */
    private void updateDataFromEvent(FetchType fetchType,final Event event) {
        if (event == null) {
            return;
        }
        List<Message> messageList = (List<Message>)event.content;
        if (messageList != null && !messageList.isEmpty()) {
            List<Message> retList = new ArrayList<>();
            List<Message> removeList = new ArrayList<>();

            for (Message item : messageList) {
                // Status-1 messages in an incoming batch are removed instead of added.
                if(item.getStatus() == 1){
                    removeList.add(item);
                } else {
                    retList.add(item);
                }
            }
            if (!retList.isEmpty()) {
                addData(retList,fetchType);
            }
            if(!removeList.isEmpty()){
                removeDataList(removeList);
            }

        } else {
            MsgLog.d(TAG, "handleDataPostEvent  size is 0");
        }
    }

    /**
     * Re-adds messages only if they are already stored, so updates never bring back items that
     * were removed or never loaded; status-1 messages are removed either way. For example, for A
     * stored and B not stored, both status 0, only A is re-added.
     */
    private void updateExistDataFromMessage(FetchType fetchType,final List<Message> messageList) {
        if (messageList != null && !messageList.isEmpty()) {
            List<Message> retList = new ArrayList<>();
            List<Message> removeList = new ArrayList<>();
            for (Message item : messageList) {
                if (item.getStatus() == 1) {
                    removeList.add(item);
                } else if (mDataManager.getDataById(item.getCode()) != null) {
                    retList.add(item);
                }
            }
            if (!retList.isEmpty()) {
                addData(retList, fetchType);
            }
            if (!removeList.isEmpty()) {
                removeDataList(removeList);
            }
        }

    }

    /**
     * Reports a slow first page to the monitor adapter with a time bucket; for example 4200 ms is
     * labelled "3-5S" and 12000 ms is labelled ">10S".
     */
    private void slsReportError(long useTime) {
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("conversationCode", conversation.getConversationCode());
        ext.put("useTime", useTime);
        String errorMsg = " load message use time  ";
        // Exactly 5000, 7000 or 10000 ms fall through to the ">10S" label.
        if(useTime< 5000 && useTime >3000){
            errorMsg = errorMsg  + "3-5S";
        }else if(useTime < 7000 && useTime >5000){
            errorMsg = errorMsg  + "5-7S";
        }else if(useTime < 10000 && useTime >7000){
            errorMsg = errorMsg  + "7-10S";
        }else {
            errorMsg = errorMsg  + ">10S";
        }

        // The error module name includes the conversation's channel type, so slow loads can be
        // split by channel.
        MonitorErrorParam param = new MonitorErrorParam.Builder("Message_"+conversation.getChannelType(),"loadMessageOverTime","-3006", errorMsg).extInfo(ext).build();
        MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
        if (monitorAdapter != null) {
            monitorAdapter.monitorError(param);
        }
    }

    /**
     * Posts an event to the out-event listener as a scheduler task; the listener is checked when
     * the task runs, so a listener attached in between still receives it.
     */
    private void postEvent(final Event event) {
        if (event != null) {
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                     if (mOutEventListener != null)
                            mOutEventListener.onEvent(event);
                }
            });
        }
    }

    /**
     * Posts the all-finish event through the scheduler when the last load reported no more data.
     */
    private void checkLoadIsAllFinish(int pageSize, int size) {
        if (!ishasMore) {
            MsgLog.d(TAG, "send load IsAllFinish event ");
            Event event = new Event();
            event.type = "event_type_message_load_all_finish";
            event.content = new ArrayList<>();
            postEvent(event);
        }

    }

    /**
     * Picks the paging cursor from the current list: in range mode the newest item for
     * FetchTypeNew and the oldest otherwise, and outside range mode always the oldest. Merged
     * members are considered unless skipMerge was set. Returns null for an empty list.
     */
    @Nullable
    private Message getCursor(FetchType fetchType) {
        Message oldcusor = null;
        // Without range mode the cursor is always the oldest message, whatever the fetch type.
        if(mRangeFlag) {
            if (mSkipMergeFlag) {
                oldcusor = FetchType.FetchTypeNew.equals(fetchType) ? getNewData() : getOldData();
            } else {
                oldcusor = FetchType.FetchTypeNew.equals(fetchType) ? findNewMessage(getObservableList()) : findOldMessage(getObservableList());
            }
        }else{
            oldcusor = mSkipMergeFlag ? getOldData() : findOldMessage(getObservableList());
        }
        return oldcusor;
    }

    /**
     * Flattens merged messages one level, sorts everything with mComparator and returns the item
     * that sorts last. For example a merged M3 holding M1 and M2, next to M4, is sorted as M1 to
     * M4, and the one that sorts last is returned.
     */
    @Nullable
    private Message findNewMessage(List<Message> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        // A new list is sorted, so the shown list keeps its order.
        List<Message> newData = new ArrayList<>();
       for(Message message:data){
            newData.add(message);
            if(message.getViewMap().get("messageList") != null){
                newData.addAll((List<Message>) message.getViewMap().get("messageList"));
            }
       }
        // Merge members are sorted in too, so the cursor can be a hidden member rather than the
        // merged item that shows it.
        Collections.sort(newData,mComparator);
        return newData.get(newData.size() - 1);
    }

    /**
     * Same flattening as findNewMessage, but returns the item that sorts first.
     */
    @Nullable
    private Message findOldMessage(List<Message> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        List<Message> newData = new ArrayList<>();

        for(Message message:data){
            newData.add(message);
            if(message.getViewMap().get("messageList") != null){
                newData.addAll((List<Message>) message.getViewMap().get("messageList"));
            }
        }

        Collections.sort(newData,mComparator);
        return newData.get(0);
    }

    /**
     * Returns the item that sorts first in a load event's batch, or null for an empty one; used to
     * chain a load of older messages from the oldest message just received.
     */
    @Nullable
    private Message findOldMessageFromLoad(Event event) {
        List<Message> data = (List<Message>) event.content;
        if (data == null || data.isEmpty()) {
            return null;
        }

        // Sorts the event's content list in place.
        Collections.sort(data,mComparator);
        // Because the sort works on the event's own list, listeners receive the batch in
        // comparator order.
        return data.get(0);
    }

    /**
     * Adds every nested merge member to the target list, depth first; for example A holding B,
     * where B holds C, adds B and then C.
     */
    private void getAlldeleteMessageRecurse(List<Message> sourceData,List<Message> targetData){
        if(sourceData == null || sourceData.isEmpty()){
            return;
        }
        for(int i = 0; i < sourceData.size(); i++){
            Message sourceMessage = sourceData.get(i);
            if(sourceMessage.getViewMap().get("messageList") != null){
                List<Message> subdata = (List<Message>) sourceMessage.getViewMap().get("messageList");
                targetData.addAll(subdata);
                getAlldeleteMessageRecurse(subdata,targetData);
            }
        }

    }

    /**
     * Maps codes to stored messages in the order given; codes with no stored message are left out.
     */
    private List<Message> getMessageByCodes(List<MsgCode> msgIds) {
        List<Message> target = new ArrayList<>();
        for (MsgCode id:msgIds
             ) {
            Message message = getDataById(id);
            if (message != null) {
                target.add(message);
            }
        }
        return target;
    }

    /**
     * Calls the listener directly on the current thread; the callers here run it from scheduler
     * tasks. The result flag only appears in the method's signature and is not put into the event.
     */
    private void postDeleteMessageEvent(boolean isSendSuccess, List<Message> messageList) {
        Event event = new Event();
        event.type = "event_type_message_delete";
        event.content = messageList;
        OpenTracing.nextStage(mIdentifier, 4, "MsgLoad", "type",
                "delete", "size", String.valueOf(CollectionUtil.isEmpty(messageList) ? 0 : messageList.size()), "listener", mOutEventListener == null ? "null" : mOutEventListener.toString());
        if(mOutEventListener != null){
            mOutEventListener.onEvent(event);
        }
    }

    /**
     * Posts an update event directly to the listener; the tracing stage records the size and the
     * listener even when none is attached.
     */
    private void postUpdateMessageEvent(List<Message> messageList) {
        Event event = new Event();
        event.type = "event_type_data_update";
        event.content = messageList;
        OpenTracing.nextStage(mIdentifier, 4, "MsgLoad", "type",
                "update", "size", String.valueOf(CollectionUtil.isEmpty(messageList) ? 0 : messageList.size()), "listener", mOutEventListener == null ? "null" : mOutEventListener.toString());
        if(mOutEventListener != null){
            mOutEventListener.onEvent(event);
        }
    }

    /**
     * Posts an arrive event directly to the listener, with the same tracing as the other post
     * methods.
     */
    private void postAddMessageEvent(List<Message> messageList) {
        Event event = new Event();
        event.type = MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE;
        event.content = messageList;
        OpenTracing.nextStage(mIdentifier, 4, "MsgLoad",
                "type", "add", "size", String.valueOf(CollectionUtil.isEmpty(messageList) ? 0 : messageList.size()), "listener", mOutEventListener == null ? "null" : mOutEventListener.toString());
        if(mOutEventListener != null){
            mOutEventListener.onEvent(event);
        }
    }

    /**
     * Reports upload progress: the message goes in both content and arg1, and the progress value
     * goes in arg3.
     */
    private void postUploadEvent(Message message,int progress) {
        Event event = new Event();
        event.type = MessageConstant.Event.MESSAGE_UPLOAD_PROGRESS_EVENT_TYPE;
        event.content = message;
        event.arg1 = message;
        event.arg3 = progress;
        OpenTracing.nextStage(mIdentifier, 4, "MsgLoad",
                "type", "upload", "listener", mOutEventListener == null ? "null" : mOutEventListener.toString());
        MsgLog.d(TAG,"postUploadEvent progress is "+progress);
        if(mOutEventListener != null){
            mOutEventListener.onEvent(event);
        }
    }

    /**
     * Posts the all-finish event without checking hasMore, which ends the UI's loading state after
     * a failed load.
     */
    private void postLoadFinish(){
        Event event = new Event();
        event.type = "event_type_message_load_all_finish";
        event.content = new ArrayList<>();
        postEvent(event);
    }

    /**
     * Posts with no reset; used by the cursor-load error and follow-up paths.
     */
    private void handleDataPostEvent(int pageSize, FetchType fetchType, final Event event, boolean isHasMore) {
        handleDataPostEvent(pageSize, fetchType, event, isHasMore, TYPE_NONE_RESET);
    }

    /**
     * Runs on the scheduler: applies the reset mode, stores the batch, decides whether to chain
     * another page and finally posts the event, or records that data is waiting when no listener
     * is attached.
     */
    private void handleDataPostEvent(final int pageSize, final FetchType fetchType, final Event event, final boolean isHasMore, final int resetFlag) {
        if (event != null) {
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    // The clear runs on the scheduler just before the new data is added, so the
                    // list is never empty between the clear and the add.
                    if (resetFlag == TYPE_RESET_FROM_INIT) {
                        MsgLog.d("BaseRunnable", "handleDataPostEvent clear");
                        mDataManager.clearData();
                        mLostPartFetchNewMessage = false;//拉取初始会话后设置为false
                    }
                    if(resetFlag == TYPE_RESET_FROM_CURSOR){
                        // A cursor reset clears the list but leaves lost-part mode on, because the
                        // rebuilt list still may not reach the newest message.
                        mDataManager.clearData();
                    }

                    // A newer-page load with no more data has reached the newest end, so live
                    // updates can be applied again.
                    if (!isHasMore && fetchType == FetchType.FetchTypeNew) {
                        mLostPartFetchNewMessage = false;
                    }

                    MsgLog.d("messageUILoad", " start updateDataFromEvent ");
                    updateDataFromEvent(fetchType, event);
                    // The size counts the whole stored list after the add, not just this batch.
                    int messageSize = getObservableList().size();
                    boolean mParseComplete = false;
                    try {
                        if (isHasMore) {
                            //消息合并的数量没达到一页时，主动拉取下一页
                            Message  cursorMessage = mergeHook.loadMergeMore(event,fetchType, pageSize);
                            if (cursorMessage != null) {
                                // The flag is cleared first so the chained loadMoreAsync is not
                                // turned away by its own guard.
                                mLoadingDataFlag = false;
                                loadMoreAsync(fetchType,pageSize,null,cursorMessage);
                                mParseComplete = true;
                            }else {
                                // Without a merge cursor, the hook decides whether the merge page
                                // limit has been reached, which also stops the fallback below.
                                mParseComplete = mergeHook.isMergeLoadMorePageCountMax(event);
                            }

                        }
                    } catch (Exception e) {
                        if(Env.isDebug())
                            e.printStackTrace();
                        // Any merge-hook failure falls through to the plain short-page check
                        // below.
                        mParseComplete = false;
                    }
                    // A short page with more data left triggers a load of at least 50 older
                    // messages from the oldest one in this batch.
                    if (!mParseComplete && (messageSize < pageSize) && isHasMore) {
                        mLoadingDataFlag = false;
                        Message cursor = findOldMessageFromLoad(event);
                        // For example a page size of 15 loads 50 more, and a page size of 60 loads
                        // 60.
                        int loadSize = pageSize < 50 ? 50 : pageSize;
                        loadMoreAsync(FetchType.FetchTypeOld, loadSize, null, cursor);
                    }
                    MsgLog.d("BaseRunnable", " handleDataPostEvent post event " + String.valueOf(mOutEventListener));
                    if (mOutEventListener != null) {
                        mOutEventListener.onEvent(event);
                    } else {
                        // With no listener yet, the flag records that data is waiting, for a
                        // listener attached later.
                        isPreLoadOnDataComplete.set(true);
                    }
                }
            });

        }
    }


    /**
     * Wraps tryAppendOldDataInit and turns its result into a load event through
     * handleDataPostEvent, clearing the loading flag after success or failure.
     */
    private void tryAppendOldDataInitAndPost(final int pageSize,final Message oldMessage, final List<Message> data) {
        tryAppendOldDataInit(pageSize, oldMessage, data, new DataCallback<List<Message>>() {
            List<Message> lastResult;

            @Override
            public void onData(List<Message> data) {
                // Only the last batch is kept, for the fallback check in onComplete.
                lastResult = data;
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                MsgLog.e(TAG, "MessageDataProvider errorMsg = " + errorMsg + " errorObj = " + JSON.toJSONString(errorObj));
                mLoadingDataFlag = false;

                Event event = new Event();
                event.type = "event_type_message_load";
                ArrayList<Message> finalResult = new ArrayList<>();
                finalResult.add(oldMessage);
                event.content = finalResult;
                // On error the posted list holds just the cursor, and hasMore is true only if a
                // page size of 1 or less makes one item a full page.
                handleDataPostEvent(pageSize, FetchType.FetchTypeOld, event, finalResult.size() >= pageSize);
            }

            @Override
            public void onComplete() {
                // A missing result is filled with the cursor alone, but the event below is built
                // from data.
                if (lastResult == null) {
                    lastResult = new ArrayList<>();
                    lastResult.add(oldMessage);
                }

                Event event = new Event();
                event.type = "event_type_message_load";
                event.content = data;
                // The event carries data, which now includes the older messages; lastResult is not
                // used in the event.
                handleDataPostEvent(pageSize, FetchType.FetchTypeOld, event, data.size() >= pageSize);
                mLoadingDataFlag = false;
            }
        });
    }

    /**
     * Tops up a located page with older messages before the cursor. A page that is already full
     * skips the fetch only when the "supportScrollAlignment" switch does not read "1"; otherwise
     * older messages are fetched from the cursor and put in front of the given list, which is
     * changed in place.
     */
    private void tryAppendOldDataInit(final int pageSize,final Message oldMessage, final List<Message> data,final DataCallback<List<Message>> callback) {
        boolean supportScrollAlignment = com.taobao.message.kit.util.TextUtils.equals("1",
                (CharSequence) android.taobao.zenlarex.util.a_2.a("mpm_business_switch", "supportScrollAlignment", "1"));
        // A full page is passed on unchanged only when scroll alignment is off; otherwise older
        // messages are always fetched.
        if (data.size() >= pageSize && !supportScrollAlignment) {
            callback.onData(data);
            callback.onComplete();
        } else {
            if (messageService != null) {
                // Caller ext info is not forwarded here; only the two fixed flags are sent.
                HashMap<String, Object> finalExtInfo = new HashMap<>();
                finalExtInfo.put("need_report_message_first", false);
                finalExtInfo.put("needComposeData", true);

                // Older messages are fetched from the cursor, up to one page.
                listMessageByConversationCodeOrTag(conversation.getConversationCode(), oldMessage, pageSize, FetchType.FetchTypeOld, finalExtInfo, new DataCallback<MessageResult>() {

                    Set<Message> mergeMessageSet = Collections.synchronizedSet(new LinkedHashSet<Message>());
                    @Override
                    public void onData(MessageResult data) {
                        mergeMessageSet.addAll(data.getData());
                    }

                    @Override
                    public void onComplete() {
                        MsgLog.i(TAG, "finish tryAppendOldDataInit");
                        if (mergeMessageSet != null) {
                            if (data.size() > 0) {
                                // Older messages go in front of the cursor and the newer page.
                                data.addAll(0, mergeMessageSet);
                            } else {
                                // An empty list simply receives the older messages.
                                data.addAll(mergeMessageSet);
                            }
                        }
                        //由调用方决定是否刷新ui
                        if(callback != null) {
                            // The callback gets the same list object that was passed in, now
                            // including the older messages.
                            callback.onData(data);
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object errorObj) {
                        // On error the given list is left unchanged and the callback decides what
                        // to show.
                        if(callback != null) {
                            callback.onError(errorCode, errorMsg, errorObj);
                        }
                    }

                });
            }
        }
    }

    private void removeMessageLoadHook(){
        // Dropping the hook stops later loads and arrivals from waiting for its callbacks.
        mIMessageLoadHook = null;
    }

    public String getType() {
        return mType;
    }

    public boolean hasMore() {
        // Reflects the last batch of the last load, including the cut-off override.
        return ishasMore;
    }

    public void skipMerge(boolean skipFlag) {
        // Changes how getCursor picks the next cursor; it does not alter messages already stored.
        mSkipMergeFlag = skipFlag;
    }

    public IMessageLoadHook getIMessageLoadHook() {
        return mIMessageLoadHook;
    }

    public void setIMessageLoadHook(IMessageLoadHook IMessageLoadHook) {
        // May be set at any time; loads read the field when they reach the hook steps.
        mIMessageLoadHook = IMessageLoadHook;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setLoadingDataFlag(boolean loadingDataFlag) {
        // Lets a caller release or take the single-load guard by hand.
        this.mLoadingDataFlag = loadingDataFlag;
    }

    public AtomicBoolean getIsPreLoadOnDataComplete() {
        return isPreLoadOnDataComplete;
    }

    public void setIsPreLoadOnDataComplete(AtomicBoolean isPreLoadOnDataComplete) {
        // Replaces the flag object itself, so code holding the old object no longer sees changes
        // made here.
        this.isPreLoadOnDataComplete = isPreLoadOnDataComplete;
    }

    /**
     * 智能修复迷失的数据
     */
    public boolean smartReload() {
        // Only lost-part mode reloads; it clears and refetches from the newest page.
        boolean isReload = mLostPartFetchNewMessage;
        // The mode is read at call time; the scheduled reload later clears the list and, through
        // the reset from init, leaves lost-part mode.
        if(isReload) {
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    loadMessage(FetchType.FetchTypeOld, mSmartLoadSize, mSmartLoadExtInfo, null, TYPE_RESET_FROM_INIT);
                }
            });
        }
        // The result tells the caller whether a reload was queued, so it can skip its own refresh.
        return isReload;
    }
}
