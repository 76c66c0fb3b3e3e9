// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.data.source.MessageVOModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the stand-ins it names (IDataProviderHook,
// IMessageLoadHook), which name the tree's ListDataProvider and Message, so stubs/ cannot compile it alone.
// The chat's message list model: it loads the conversation's messages through the tree's MessageDataProvider (which asks the
// account's message service; when the component hands none, it takes MessagePreLoadHelper's for the page's params at mount),
// converts them to MessageVOs with the component's IMessageVOConverter, keeps the list (with the
// "memory" items the presenters put before or after it, such as the loading row) and tells the registered list callbacks on the
// UI thread. The provider's events are passed on to the model's event listeners after the list is brought up to date.
package com.taobao.message.chat.component.messageflow.data.source;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.IMessageVOConverter;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.base.OnListChangedEvent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.preload.MessagePreLoadHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageVOModel implements IMessageVOModel {
    private static final String TAG = "MessageVOModel";
    private static final String EVENT_LOAD = "event_type_message_load";

    private MessageDataProvider mMessageDataProvider;
    private IMessageVOConverter mMessageVOConverter;
    private MessageFlowContract.Props mProps;
    private OpenContext mOpenContext;
    private int mPageSize = MessageDataProvider.PAGE_SIZE;
    private boolean mSpecificRangeMessageFlag;
    private boolean mStarted;
    private IMessageLoadHook mMessageLoadHook;

    /** The list the views show: memory items before, the provider's messages, memory items after. */
    private final List<MessageVO> mMessageVOList = new ArrayList<>();
    private final List<MessageVO> mHeadMemoryVOs = new ArrayList<>();
    private final List<MessageVO> mTailMemoryVOs = new ArrayList<>();
    private final List<MessageVO> mSelectedMessages = new ArrayList<>();
    private final List<OnListChangedCallback<List<MessageVO>>> mCallbacks = new CopyOnWriteArrayList<>();
    private final List<OnListChangedEvent<MessageVO>> mStickyCallbacks = new CopyOnWriteArrayList<>();
    private final List<EventListener> mEventListeners = new CopyOnWriteArrayList<>();
    /** Callers of the paged loads that wait for the next load result. */
    private final List<DataCallback<List<Message>>> mPendingLoadCallbacks = new CopyOnWriteArrayList<>();

    private final EventListener mProviderListener = new EventListener() {
        @Override
        public void onEvent(Event<?> event) {
            onProviderEvent(event);
        }
    };

    @Override
    public void setMessageDataProvider(MessageDataProvider dataProvider) {
        if (mMessageDataProvider == dataProvider) {
            return;
        }
        if (mMessageDataProvider != null) {
            mMessageDataProvider.setEventListener(null);
        }
        mMessageDataProvider = dataProvider;
        if (dataProvider != null) {
            dataProvider.setEventListener(mProviderListener);
            if (mMessageLoadHook != null) {
                dataProvider.setIMessageLoadHook(mMessageLoadHook);
            }
        }
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props, OpenContext openContext) {
        mProps = props;
        mOpenContext = openContext;
        if (mMessageDataProvider == null) {
            setMessageDataProvider(MessagePreLoadHelper.recyclePreLoadMessage(openContext.getParam(), openContext.getIdentifier()));
        }
        if (mPageSize <= 0) {
            mPageSize = MessageDataProvider.PAGE_SIZE;
        }
    }

    @Override
    public void onStart() {
        if (mMessageDataProvider == null) {
            MessageLog.e(TAG, "onStart: no data provider");
            return;
        }
        mMessageDataProvider.setEventListener(mProviderListener);
        if (!mStarted) {
            mMessageDataProvider.onStart();
            mStarted = true;
        }
    }

    @Override
    public void onDestroy() {
        if (mMessageDataProvider != null) {
            mMessageDataProvider.setEventListener(null);
            if (mStarted) {
                mMessageDataProvider.onDestroy();
            }
        }
        mStarted = false;
        mCallbacks.clear();
        mStickyCallbacks.clear();
        mEventListeners.clear();
        mPendingLoadCallbacks.clear();
    }

    // ---- loading -------------------------------------------------------------------------------

    @Override
    public void loadMessage() {
        if (mMessageDataProvider == null) {
            MessageLog.e(TAG, "loadMessage: no data provider");
            return;
        }
        mMessageDataProvider.loadInit(FetchType.FetchTypeOld, getPageSize(), null);
    }

    @Override
    public void loadMoreMessage(MessageVO startMessageVO) {
        if (mMessageDataProvider != null) {
            mMessageDataProvider.loadMoreAsync(FetchType.FetchTypeOld, getPageSize(), null);
        }
    }

    @Override
    public void loadLastMessage(MessageVO startMessageVO) {
        if (mMessageDataProvider != null) {
            mMessageDataProvider.loadMoreAsync(FetchType.FetchTypeNew, getPageSize(), null);
        }
    }

    @Override
    public void loadMoreMessage(int count, DataCallback<List<Message>> callback) {
        if (mMessageDataProvider == null) {
            failLoad(callback, "no data provider");
            return;
        }
        if (callback != null) {
            mPendingLoadCallbacks.add(callback);
        }
        mMessageDataProvider.loadMoreAsync(FetchType.FetchTypeOld, count > 0 ? count : getPageSize(), null);
    }

    @Override
    public void loadSpecificRangeMessage(FetchType fetchType, int count, Map<String, Object> ext, MsgCode startMsgCode, DataCallback<List<Message>> callback) {
        if (mMessageDataProvider == null) {
            failLoad(callback, "no data provider");
            return;
        }
        mSpecificRangeMessageFlag = true;
        if (callback != null) {
            mPendingLoadCallbacks.add(callback);
        }
        mMessageDataProvider.loadSpecificRangeMessage(fetchType, count > 0 ? count : getPageSize(), ext, startMsgCode);
    }

    @Override
    public boolean smartReloadMessage() {
        return mMessageDataProvider != null && mMessageDataProvider.smartReload();
    }

    private static void failLoad(DataCallback<List<Message>> callback, String reason) {
        if (callback != null) {
            callback.onError("-1", reason, null);
        }
    }

    // ---- the provider's events -----------------------------------------------------------------

    private void onProviderEvent(final Event<?> event) {
        if (event == null) {
            return;
        }
        if (EVENT_LOAD.equals(event.type)) {
            answerPendingLoads(event.content);
        }
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshFromProvider();
                for (EventListener listener : mEventListeners) {
                    listener.onEvent(event);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void answerPendingLoads(Object content) {
        if (mPendingLoadCallbacks.isEmpty()) {
            return;
        }
        List<Message> messages = content instanceof List ? (List<Message>) content : new ArrayList<Message>();
        List<DataCallback<List<Message>>> waiting = new ArrayList<>(mPendingLoadCallbacks);
        mPendingLoadCallbacks.removeAll(waiting);
        for (DataCallback<List<Message>> callback : waiting) {
            callback.onData(messages);
            callback.onComplete();
        }
    }

    /**
     * Rebuilds the list from the provider's messages and tells the callbacks what changed: a block added before or after
     * the old messages is an insertion there (older page, new message), anything else a change of the whole list.
     */
    private void refreshFromProvider() {
        List<MessageVO> oldList = new ArrayList<>(mMessageVOList);
        List<MessageVO> newList = buildList();
        mMessageVOList.clear();
        mMessageVOList.addAll(newList);
        int added = newList.size() - oldList.size();
        // the head memory items (the loading row) stay first: an older page sits right after them
        int from = mHeadMemoryVOs.size();
        int tailFrom = oldList.size() - mTailMemoryVOs.size();
        if (added > 0 && sameCodes(oldList, 0, newList, 0, from)
                && sameCodes(oldList, from, newList, from + added, oldList.size() - from)) {
            notifyInserted(from, added);
        } else if (added > 0 && tailFrom >= 0 && sameCodes(oldList, 0, newList, 0, tailFrom)
                && sameCodes(oldList, tailFrom, newList, tailFrom + added, oldList.size() - tailFrom)) {
            // a new message goes after the old ones, before the tail memory items
            notifyInserted(tailFrom, added);
        } else if (added == 0 && sameCodes(oldList, 0, newList, 0, oldList.size())) {
            if (!newList.isEmpty()) {
                notifyRangeChanged(0, newList.size());
            }
        } else {
            if (added < 0) {
                notifySticky(new ListChangedEvent<>(mMessageVOList, ListChangedEvent.Type.REMOVED, newList.size(), -added, 0));
            } else if (added > 0) {
                notifySticky(new ListChangedEvent<>(mMessageVOList, ListChangedEvent.Type.INSERTED, oldList.size(), added, 0));
            }
            notifyChanged();
        }
    }

    private List<MessageVO> buildList() {
        List<MessageVO> list = new ArrayList<>(mHeadMemoryVOs);
        if (mMessageDataProvider != null) {
            list.addAll(convert(mMessageDataProvider.getListData()));
        }
        list.addAll(mTailMemoryVOs);
        return list;
    }

    @SuppressWarnings("unchecked")
    private List<MessageVO> convert(List<Message> messages) {
        if (messages == null || messages.isEmpty() || mMessageVOConverter == null) {
            if (mMessageVOConverter == null && messages != null && !messages.isEmpty()) {
                MessageLog.e(TAG, "convert: no converter, " + messages.size() + " messages not shown");
            }
            return new ArrayList<>();
        }
        List<MessageVO> converted = mMessageVOConverter.convert(new ArrayList<>(messages));
        return converted == null ? new ArrayList<MessageVO>() : new ArrayList<>(converted);
    }

    private static Object keyOf(MessageVO vo) {
        if (vo != null && vo.originMessage instanceof Message) {
            MsgCode code = ((Message) vo.originMessage).getCode();
            if (code != null) {
                return code;
            }
        }
        return vo;
    }

    private static boolean sameCodes(List<MessageVO> a, int aFrom, List<MessageVO> b, int bFrom, int count) {
        if (count < 0 || aFrom + count > a.size() || bFrom + count > b.size()) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            Object x = keyOf(a.get(aFrom + i));
            Object y = keyOf(b.get(bFrom + i));
            if (x == null ? y != null : !x.equals(y)) {
                return false;
            }
        }
        return true;
    }

    // ---- telling the callbacks ---------------------------------------------------------------

    private void notifyInserted(int from, int count) {
        for (OnListChangedCallback<List<MessageVO>> callback : mCallbacks) {
            callback.onItemRangeInserted(mMessageVOList, from, count);
        }
        notifySticky(new ListChangedEvent<>(mMessageVOList, ListChangedEvent.Type.INSERTED, from, count, 0));
    }

    private void notifyRemoved(int from, int count) {
        for (OnListChangedCallback<List<MessageVO>> callback : mCallbacks) {
            callback.onItemRangeRemoved(mMessageVOList, from, count);
        }
        notifySticky(new ListChangedEvent<>(mMessageVOList, ListChangedEvent.Type.REMOVED, from, count, 0));
    }

    private void notifyRangeChanged(int from, int count) {
        for (OnListChangedCallback<List<MessageVO>> callback : mCallbacks) {
            callback.onItemRangeChanged(mMessageVOList, from, count);
        }
        notifySticky(new ListChangedEvent<>(mMessageVOList, ListChangedEvent.Type.CHANGED, from, count, 0));
    }

    private void notifyChanged() {
        for (OnListChangedCallback<List<MessageVO>> callback : mCallbacks) {
            callback.onChanged(mMessageVOList);
        }
        notifySticky(new ListChangedEvent<>(mMessageVOList, ListChangedEvent.Type.CHANGED, 0, mMessageVOList.size(), 0));
    }

    private void notifySticky(ListChangedEvent<MessageVO> change) {
        for (OnListChangedEvent<MessageVO> sticky : mStickyCallbacks) {
            notifyListChanged(sticky, change);
        }
    }

    /**
     * Hands one list change to a sticky subscriber (also the step of the tree's ModelEventConsumer): a subscriber that is
     * a list callback gets the matching range call.
     */
    @SuppressWarnings("unchecked")
    public static void notifyListChanged(OnListChangedEvent event, ListChangedEvent change) {
        if (!(event instanceof OnListChangedCallback) || change == null) {
            return;
        }
        OnListChangedCallback<List> callback = (OnListChangedCallback<List>) event;
        List list = change.getList();
        switch (change.getType()) {
            case ListChangedEvent.Type.INSERTED:
                callback.onItemRangeInserted(list, change.getFrom(), change.getCount());
                break;
            case ListChangedEvent.Type.MOVED:
                callback.onItemRangeMoved(list, change.getFrom(), change.getTo());
                break;
            case ListChangedEvent.Type.REMOVED:
                callback.onItemRangeRemoved(list, change.getFrom(), change.getCount());
                break;
            default:
                callback.onItemRangeChanged(list, change.getFrom(), change.getCount());
        }
    }

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<List<MessageVO>> callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void addOnListChangedStickyCallback(final OnListChangedEvent<MessageVO> event) {
        if (event == null || mStickyCallbacks.contains(event)) {
            return;
        }
        // sticky: the subscriber first gets what the list already holds
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStickyCallbacks.contains(event)) {
                    return;
                }
                mStickyCallbacks.add(event);
                if (!mMessageVOList.isEmpty()) {
                    notifyListChanged(event, new ListChangedEvent<>(mMessageVOList, ListChangedEvent.Type.INSERTED, 0, mMessageVOList.size(), 0));
                }
            }
        });
    }

    @Override
    public void addEventListener(EventListener eventListener) {
        if (eventListener != null) {
            mEventListeners.add(eventListener);
        }
    }

    @Override
    public void notifyMessageDataChanged() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                mMessageVOList.clear();
                mMessageVOList.addAll(buildList());
                notifyChanged();
            }
        });
    }

    @Override
    public void clearData() {
        if (mMessageDataProvider != null) {
            mMessageDataProvider.clearData();
        }
        mHeadMemoryVOs.clear();
        mTailMemoryVOs.clear();
        mSelectedMessages.clear();
        mSpecificRangeMessageFlag = false;
        int size = mMessageVOList.size();
        mMessageVOList.clear();
        if (size > 0) {
            notifyRemoved(0, size);
        }
    }

    // ---- memory items (not stored by the service) ---------------------------------------------

    @Override
    public void sendMemoryMessage(MessageVO messageVO) {
        if (messageVO == null || mTailMemoryVOs.contains(messageVO)) {
            return;
        }
        mTailMemoryVOs.add(messageVO);
        mMessageVOList.add(messageVO);
        notifyInserted(mMessageVOList.size() - 1, 1);
    }

    @Override
    public void sendMemoryMessage(Message message) {
        for (MessageVO vo : convert(single(message))) {
            sendMemoryMessage(vo);
        }
    }

    @Override
    public void sendOldMemoryMessage(MessageVO messageVO) {
        if (messageVO == null || mHeadMemoryVOs.contains(messageVO)) {
            return;
        }
        mHeadMemoryVOs.add(0, messageVO);
        mMessageVOList.add(0, messageVO);
        notifyInserted(0, 1);
    }

    @Override
    public void sendOldMemoryMessage(Message message) {
        for (MessageVO vo : convert(single(message))) {
            sendOldMemoryMessage(vo);
        }
    }

    @Override
    public void removeMemoryMessage(MessageVO messageVO) {
        if (messageVO == null) {
            return;
        }
        boolean memory = mHeadMemoryVOs.remove(messageVO) | mTailMemoryVOs.remove(messageVO);
        int index = mMessageVOList.indexOf(messageVO);
        if (memory && index >= 0) {
            mMessageVOList.remove(index);
            notifyRemoved(index, 1);
        }
    }

    private static List<Message> single(Message message) {
        List<Message> list = new ArrayList<>(1);
        if (message != null) {
            list.add(message);
        }
        return list;
    }

    // ---- selection, hooks, settings ---------------------------------------------------------

    @Override
    public void selectedMessage(MessageVO messageVO, boolean isSelected) {
        if (messageVO == null) {
            return;
        }
        if (isSelected) {
            if (!mSelectedMessages.contains(messageVO)) {
                mSelectedMessages.add(messageVO);
            }
        } else {
            mSelectedMessages.remove(messageVO);
        }
    }

    @Override
    public void clearSelectedMessages() {
        mSelectedMessages.clear();
    }

    @Override
    public List<MessageVO> getSelectedMessages() {
        return new ArrayList<>(mSelectedMessages);
    }

    @Override
    public Message getMergeMessage(MsgCode msgCode) {
        return mMessageDataProvider == null || msgCode == null ? null : mMessageDataProvider.getMergeMessage(msgCode);
    }

    @Override
    public <T> void addMessageHook(IDataProviderHook<T> hook) {
        if (mMessageDataProvider != null && hook != null) {
            mMessageDataProvider.addDataProviderHook(hook);
        }
    }

    @Override
    public <T> void removeMessageHook(IDataProviderHook<T> hook) {
        if (mMessageDataProvider != null && hook != null) {
            mMessageDataProvider.removeDataProviderHook(hook);
        }
    }

    @Override
    public IMessageLoadHook getMessageLoadHook() {
        if (mMessageDataProvider != null && mMessageDataProvider.getIMessageLoadHook() != null) {
            return mMessageDataProvider.getIMessageLoadHook();
        }
        return mMessageLoadHook;
    }

    @Override
    public void setMessageLoadHook(IMessageLoadHook messageLoadHook) {
        mMessageLoadHook = messageLoadHook;
        if (mMessageDataProvider != null) {
            mMessageDataProvider.setIMessageLoadHook(messageLoadHook);
        }
    }

    @Override
    public IMessageVOConverter getMessageVOConverter() {
        return mMessageVOConverter;
    }

    @Override
    public void setMessageVOConverter(IMessageVOConverter messageVOConverter) {
        mMessageVOConverter = messageVOConverter;
    }

    @Override
    public List<MessageVO> getMessageVOList() {
        return mMessageVOList;
    }

    @Override
    public int getPageSize() {
        return mPageSize > 0 ? mPageSize : MessageDataProvider.PAGE_SIZE;
    }

    @Override
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public boolean getSpecificRangeMessageFlag() {
        return mSpecificRangeMessageFlag;
    }
}
