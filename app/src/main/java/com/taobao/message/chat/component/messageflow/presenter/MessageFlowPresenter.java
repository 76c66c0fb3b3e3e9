/*
 * Presents the message list held by an IMessageVOModel in an AbMessageFlowView. It relays the
 * model's insert, change, move and remove callbacks to the view on the main thread, and decides
 * when to scroll: to the bottom, to an initial or requested message, or not at all. When the
 * load-more animation prop is set, it also keeps a loading placeholder message near the head of
 * the list through a data-provider hook and a cursor hook. The constructor registers all
 * listeners, start() shows existing data and then triggers loading, and end() removes the
 * placeholder and the hook.
 */
package com.taobao.message.chat.component.messageflow.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowPresenter;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowView;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.data.LoadingMessageHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.FullLinkParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.taobao.message.opentracing.OpenTracing;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import message.monitor.SessionRegistry;

/**
 * Description : MessageFlowPresenter related to messageflow view
 */
public class MessageFlowPresenter extends AbMessageFlowPresenter {

    private static final String TAG = "im_chat_load_message";

    private IMessageVOModel mMessageVOModel;

    private AbMessageFlowView mView;

    private MessageFlowContract.Props messageFlowProps;

    /**
     * Cleared by the first insert callback, so the first-load scroll runs only once.
     */
    private boolean mFirstLoadFlag = true;

    /**
     * Cleared by the first upward scroll that sends the loading message, so it is sent only once.
     */
    private boolean mFirstScrollFlag = true;

    /**
     * When set, the meaning of pull-up and pull-down in handleEvent is swapped.
     */
    private boolean isReversed = false;

    /**
     * Message to land on after the first load; when non-null it also switches useNewVersion on.
     */
    private MsgCode mInitMsgCode;

    /**
     * Prefix that the cursor hook uses to recognise the placeholder's message id.
     */
    private final static String LOADING_ID_PRE = "loading";

    /**
     * Stays null unless the load-more animation prop is set, so end() may pass null to
     * removeMessageHook.
     */
    private IDataProviderHook mHook;

    /**
     * Creates and holds the single placeholder message. onItemRangeInserted seeds it once, and the
     * hook and listeners reuse it.
     */
    private LoadingMessageHelper mLoadingHelper = new LoadingMessageHelper();

    //消息加载完成的标识
    private boolean loadingFinish = false;
    /**
     * Constructor
     * @param view AbMessageFlowView
     * @param messageVOModel IMessageVOModel
     */
    public MessageFlowPresenter(AbMessageFlowView view, IMessageVOModel messageVOModel, MessageFlowContract.Props props) {
        // Every listener below reads mView, but mView is only assigned at the end of this
        // constructor, so they rely on no event arriving before it returns.
        messageFlowProps = props;
        mInitMsgCode = props.getInitMsgCode();
        mMessageVOModel = messageVOModel;
        messageVOModel.addOnListChangedCallback(this);


        // The data hook and the cursor hook are installed only when the load-more animation is
        // enabled.
        if (props.isShowLoadMoreAnimation()) {
            //添加loading hook到dataprovider中
            mHook = new IDataProviderHook<Message>() {
                @Override
                public void onStart() {

                }

                @Override
                public List<Message> hookBeforeDataHandle(List<Message> list, CallContext callContext) {

                    return list;
                }

                @Override
                public List<Message> hookAfterDataHandle(ListDataProvider listDataProvider) {
                    // Works on the provider's observable list and returns that same list, even
                    // after the edits below.
                    List<Message> list = listDataProvider.getObservableList();

                    if (list == null || list.size() <= 0) {
                        return list;
                    }

                    // The seed for a replacement placeholder is the item at index 0, picked on the
                    // first pass of the loop. This empty message is only the value used if the
                    // list changes under the loop.
                    Message riseTimeMessage = new Message(null);

                    for (int index = 0; index < list.size(); index++) {
                        Message item = list.get(index);

                        if (index == 0) {
                            riseTimeMessage = item;
                        }

                        // The scan starts at index 1. For [A, L, B], where L carries the loading
                        // id, it stops at index 1: L is removed and, unless loading has finished,
                        // a new placeholder seeded from A is added at index 0.
                        if (index != 0 && item != null && item.getCode() != null) {
                            if (mLoadingHelper.getLoadingId(false).equals(item.getCode().getMessageId())) {
                                listDataProvider.removeDataList(Collections.singletonList(item));
                                if (!loadingFinish) {
                                    listDataProvider.addDataByIndex(mLoadingHelper.createLoadingMessage(riseTimeMessage).originMessage, 0);
                                }
                                // Stops after the first match, so no more than one placeholder is
                                // moved per call, and the loop does not keep walking a list it has
                                // just edited.
                                break;
                            }
                        }
                    }

                    return list;
                }

                @Override
                public void onStop() {

                }
            };

            mMessageVOModel.addMessageHook(mHook);

            // Captures the model's current hook so the replacement below can delegate the arrival
            // and load callbacks to it.
            final IMessageLoadHook messageLoadHook = mMessageVOModel.getMessageLoadHook();

            // The wrapper changes only the paging cursor. The two other callbacks pass straight
            // through to the previous hook when there is one.
            mMessageVOModel.setMessageLoadHook(new IMessageLoadHook() {

                @Override
                public void arriveMessageAfter(Conversation conversation,
                                               Map<String, Object> arg1, Message baseMessage,
                                               List<Message> baseList,
                                               IMessageResPreLoadCallBack arg4) {
                    if (messageLoadHook != null) {
                        messageLoadHook.arriveMessageAfter(conversation, arg1, baseMessage, baseList, arg4);
                    }
                }

                @Override
                public Message customCursor(Conversation conversation, Message cursor,
                                            List<Message> messageList) {
                    // A cursor that is the placeholder is useless for paging, so it is swapped for
                    // the real message beside the placeholder at either end of the list.
                    if (messageList != null && messageList.size() > 0 && cursor != null) {
                        try {
                            // If the first entry is the placeholder, the second is returned; if
                            // the last is, the one before it is. Any exception, such as a one-item
                            // list holding only the placeholder, is swallowed and the original
                            // cursor returned.
                            if (cursor.getCode().getMessageId().startsWith(LOADING_ID_PRE)) {

                                if (messageList.get(0).getCode().getMessageId().startsWith(LOADING_ID_PRE)) {
                                    return messageList.get(1);
                                } else if (messageList.get(messageList.size() - 1).getCode().getMessageId().startsWith(LOADING_ID_PRE)) {
                                    return messageList.get(messageList.size() - 2);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    // Reached when the cursor is not a placeholder or when no placeholder sits at
                    // either end.
                    return cursor;
                }

                @Override
                public void loadMessageAfter(Conversation conversation,
                                             Map<String, Object> arg1, Message baseMessage,
                                             List<Message> baseList,
                                             IMessageResPreLoadCallBack arg4) {
                    if (messageLoadHook != null) {
                        messageLoadHook.loadMessageAfter(conversation, arg1, baseMessage, baseList, arg4);
                    }
                }
            });
        }

        //添加loading eventlistener
        mMessageVOModel.addEventListener((Event<?> bubbleEvent) -> {
            // Once everything has loaded, the placeholder is dropped for good, and loadingFinish
            // stops the hook and handleEvent from adding it again.
            if ("event_type_message_load_all_finish".equals(bubbleEvent.type)) {
                //收到消息加载完成通知后loadingFinish标识变为true，也不再添加loading过来
                loadingFinish = true;
                mMessageVOModel.removeMemoryMessage(mLoadingHelper.getLoadingMessage());
            } else if ("event_type_message_add_loading".equals(bubbleEvent.type)) {
                // The event carries the list provider in arg1, so the data hook can be run on
                // demand without a new load.
                final ListDataProvider listDataProvider = (ListDataProvider)bubbleEvent.arg1;

                if (listDataProvider == null) {
                    return;
                } else {
                    MsgLog.d(TAG, "-EVENT_TYPE_MESSAGE_ADD_LOADING- ");
                    if (mHook != null) {
                        mHook.hookAfterDataHandle(listDataProvider);
                    }
                }
            } else if ("event_type_message_load".equals(bubbleEvent.type)) {
                if (bubbleEvent.arg2 == null) {
                    return;
                }
                // Only a Boolean true in arg2 marks the first page. The event's name is forwarded
                // as strArg0.
                if (bubbleEvent.arg2 instanceof Boolean && (boolean) bubbleEvent.arg2) {
                    MsgLog.d(TAG, " first page event dispatch ");
                    BubbleEvent param = new BubbleEvent<>("event.message.first.page", bubbleEvent.content);
                    param.strArg0 = bubbleEvent.name;
                    param.boolArg0 = true;
                    dispatch(param);
                }
            }
        });

        // Checked once here, so whether these listeners exist is fixed when the presenter is
        // built.
        if (useNewVersion()) {
            mMessageVOModel.addEventListener((Event<?> bubbleEvent) -> {
                if (MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE.equals(bubbleEvent.type)) {
                    boolean isScrollToBottom;
                    // An arrival with no content is still announced to the container, with no
                    // scroll.
                    if (bubbleEvent.content == null) {
                        BubbleEvent param = new BubbleEvent<>("event.message.msgflow.arrive", null);
                        param.strArg0 = bubbleEvent.name;
                        param.boolArg0 = false;
                        dispatch(param);
                        return;
                    }

                    // An arrival whose name is "1" always scrolls to the bottom and reports true.
                    if ("1".equals(bubbleEvent.name)) {
                        mView.scrollToBottom();
                        List<MessageVO> list = (List<MessageVO>)bubbleEvent.content;
                        BubbleEvent param = new BubbleEvent<>("event.message.msgflow.arrive", list);
                        param.strArg0 = bubbleEvent.name;
                        param.boolArg0 = true;
                        dispatch(param);
                        return;
                    }

                    // Otherwise a scroll happens only when the viewport is near the tail of the
                    // whole list, which is read from the model. An empty list means no scroll.
                    List<MessageVO> list = (List<MessageVO>)bubbleEvent.content;

                    List<MessageVO> total = mMessageVOModel.getMessageVOList();
                    int newSize = list.size();
                    int lastIndex = total.size() - 1;
                    MessageVO lastMessage = null;
                    if (lastIndex >= 0) {
                        lastMessage = total.get(lastIndex);
                    }
                    if (lastMessage != null) {
                        isScrollToBottom = needToScrollToBottomNew(total, lastMessage, newSize);
                    } else {
                        isScrollToBottom = false;
                    }

                    if (isScrollToBottom) {
                        mView.scrollToBottom();
                    }

                    BubbleEvent param = new BubbleEvent<>("event.message.msgflow.arrive", list);
                    param.strArg0 = bubbleEvent.name;
                    param.boolArg0 = isScrollToBottom;
                    dispatch(param);
                } else if ("event_type_message_load".equals(bubbleEvent.type)) {
                    // A load event whose Integer arg1 is 1 scrolls to the bottom. The listener
                    // below does the same check.
                    if (bubbleEvent.arg1 instanceof Integer) {
                        int type = (int)bubbleEvent.arg1;
                        if (type == 1) {
                            mView.scrollToBottom();
                        }
                    }
                } else if ("event_type_lost_init_message_cursor".equals(bubbleEvent.type)) {
                    dispatch(new BubbleEvent<>("event.message.msgflow.initCursorLost"));
                }
            });

            // A second listener with the same rule for load type 1. Both run, so scrollToBottom
            // can be called twice for one event.
            mMessageVOModel.addEventListener((Event<?> bubbleEvent) -> {
                if ("event_type_message_load".equals(bubbleEvent.type)) {
                    if (bubbleEvent.arg1 instanceof Integer) {
                        int type = (int)bubbleEvent.arg1;
                        if (type == 1) {
                            mView.scrollToBottom();
                        }
                    }

                }
            });
        }

        mView = view;
    }

    /**
     * 看给定的消息列表里是否存在给定的消息
     */
    private boolean containsMsg4VO(List<MessageVO> vos, MsgCode code) {
        // Casts every originMessage to Message without a type check, and needs a non-null code
        // because code.equals is called.
        for (MessageVO vo : vos) {
            if (code.equals(((Message) vo.originMessage).getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 以msgCode找到他在消息列表中的下标
     *
     * @param msgCode
     * @return
     */
    private int findMessagePositon(MsgCode msgCode) {
        // Returns -1 for a null code or when no entry matches.
        if (msgCode == null) {
            return -1;
        }

        List<MessageVO> vos = mMessageVOModel.getMessageVOList();
        for (int i = 0; i < vos.size(); i++) {
            // Skips null entries and entries whose originMessage is not a Message, unlike
            // containsMsg4VO.
            if (vos.get(i) != null && vos.get(i).originMessage instanceof Message) {
                if (msgCode.equals(((Message) (vos.get(i)).originMessage).getCode())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 有些消息被合并后，定位到合并后的消息，以被合并消息的奇怪的msgCode是定位不到的，这里用原始的msgCode查找被合并到的msgcode
     * @param msgCode
     * @return
     */
    private MsgCode getMergeMessage(MsgCode msgCode) {
        // Any exception from the model is logged, and the code that was passed in is returned.
        try {
            Message m = mMessageVOModel.getMergeMessage(msgCode);
            // The merged code replaces the input only when it has a non-empty message id that
            // differs from the input's, ignoring case.
            if (m != null && m.getCode() != null
                    && !TextUtils.isEmpty(m.getCode().getMessageId()) && !m.getCode().getMessageId().equalsIgnoreCase(msgCode.getMessageId())) {
                msgCode = m.getCode();
            }
        } catch (Exception e) {
            MsgLog.e(TAG, "MessageFlowComponent getMergeMessage error");
        }
        return msgCode;
    }

    /**
     * 是否需要滚动到底部
     *
     * @param vos 消息list
     * @param lastMessageVO 最新的MessageVO
     * @param position 当前消息对应postion
     */
    private boolean needToScrollToBottom(List<MessageVO> vos, MessageVO lastMessageVO, int position, int itemCount) {

        // A last message with headType 2 always forces a scroll.
        if (lastMessageVO.headType == 2) {
            return true;
        }

        // True when the inserted block starts right after the last visible row and reaches the
        // end. With size 20, position 18, count 2 and last visible row 17, both checks pass.
        boolean needJust2NewPosition = mView.getLastVisiblePosition() + 1 == position && position + itemCount == vos.size();
        // Also true when the last visible row is within the last four. With size 20, rows 16 and
        // above qualify.
        boolean needToScrollToBottom = mView.getLastVisiblePosition() >= vos.size() - 4;

        return needJust2NewPosition || needToScrollToBottom;
    }

    /**
     * 收到新加消息
     */
    private void onInnerItemRangeInserted(List<MessageVO> vos, int position, int itemCount) {

        MsgLog.d(TAG, " ui onInnerItemRangeInserted:" + vos.size());
        // Reports a full-link metric whose first argument is 5 for the "im_bc" channel and 4
        // otherwise. It is skipped when no monitor adapter is configured.
        FullLinkParam.Builder param = new FullLinkParam.Builder(TextUtils.equals("im_bc", messageFlowProps.getChannelType())?5:4,
                SessionRegistry.getSessionId(), "1", "2", "600", "500", "1000", 1).
                deviceId(Env.getUtDeviceId()).
                appKey(Env.getAppKey("im_cc"));
        MonitorProvider provider = ConfigManager.getInstance().getMonitorAdapter();
        if (provider != null) {
            provider.fullLink(param.build());
        }

        // The full list is pushed to the view before the range notification, so the adapter sees
        // the new size.
        mView.setData(vos);

        mView.notifyAddMessageNew(position, itemCount);

        // The first insert decides the first scroll. It goes to the bottom if there is no initial
        // message, or to the initial message's row if it is found.
        if (mFirstLoadFlag) {
            mFirstLoadFlag = false;
            if (mInitMsgCode == null) {//新消息进入
                mView.scrollToBottom();//第一次消息加载进入后滚动到底部
            } else {//滚动到指定位置的消息
                int initMsgPosition = findMessagePositon(mInitMsgCode);
                if (initMsgPosition >= 0) {
                    // Adapter positions count the header views, so they are added to the list
                    // index.
                    mView.scrollToPositionWithOffset(initMsgPosition + mView.getHeaderViewsCount(), 0);//滚到到指定位置
                    ConfigurableInfoProvider info = ConfigManager.getInstance().getConfigurableInfoProvider();
                    if (info != null) {
                        // The highlight is on by default, since the config falls back to "1". The
                        // 100 ms delay lets the scroll settle before the row is shimmered.
                        if ("1".equals(info.getConfig("mpm_business_switch", "shimmerItem", "1"))) {

                            UIHandler.postDelayed(() -> mView.shimmerItemByPosition(initMsgPosition, Color.parseColor("#27FFC300")), 100);
                        }
                    }
                }
            }

            MsgLog.i(TAG, "onInnerItemRangeInserted end--" + itemCount);
        } else {

            // Later inserts matter only when they reach the tail of the list. Inserts at the head,
            // such as older pages, never scroll.
            if (vos.size() != 0 && position + itemCount == vos.size()) {

                // In this mode the arrival listener registered in the constructor already decided
                // the scroll, so nothing more is done here.
                if (useNewVersion()) {

                    return;
                }

                MessageVO lastMessage = vos.get(vos.size() - 1);
                boolean needToScrollToBottom = needToScrollToBottom(vos, lastMessage, position, itemCount);
                if (needToScrollToBottom) {
                    mView.scrollToBottom();
                }
            }
        }
    }

    /**
     * 结束
     */
    @Override
    public void end() {
        super.end();
        // Removes the placeholder before the hook, so no in-memory loading message is left behind.
        if (mLoadingHelper.getLoadingMessage() != null) {
            mMessageVOModel.removeMemoryMessage(mLoadingHelper.getLoadingMessage());
        }
        mMessageVOModel.removeMessageHook(mHook);
    }

    @Override
    public boolean handleEvent(final BubbleEvent<?> event) {
        if (event == null) {
            return false;
        }
        if (TextUtils.equals("event.message.msgflow.sendStatusClick", event.name)) {

            return true;

        } else if (TextUtils.equals("event.message.msgflow.listScrolled", event.name)) {
            // The first upward scroll (negative intArg1) before everything has loaded sends the
            // placeholder into the model as an old memory message.
            if (mFirstScrollFlag && event.intArg1 < 0 && !loadingFinish) {
                mFirstScrollFlag = false;
                mMessageVOModel.sendOldMemoryMessage(mLoadingHelper.getLoadingMessage());
            }
            return true;
        } else if (isReversed) {//逆序
            // In reversed order pulling up calls loadMoreMessage and pulling down calls
            // loadLastMessage; both calls are the other way round in normal order.
            if (TextUtils.equals(event.name, "event.message.msgflow.listPullUpToLoad")) {

                mMessageVOModel.loadMoreMessage(null);

                return true;
            } else if (TextUtils.equals(event.name, "event.message.msgflow.listPullDownToLoad")) {
                mMessageVOModel.loadLastMessage(null);

                return true;
            }
        } else {//正序
            // In normal order pull-down always calls loadMoreMessage.
            if (TextUtils.equals(event.name, "event.message.msgflow.listPullDownToLoad")) {

                mMessageVOModel.loadMoreMessage(null);

                return true;
            } else if (TextUtils.equals(event.name, "event.message.msgflow.listPullUpToLoad")) {
                // In normal order pull-up calls loadLastMessage only in the new mode; otherwise
                // the event is left unhandled and false is returned.
                if (useNewVersion()) {
                    mMessageVOModel.loadLastMessage(null);

                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void scrollToMessage(MsgCode msgCode) {
        if (msgCode == null) {

            return;
        }

        List<MessageVO> vos = mMessageVOModel.getMessageVOList();
        if (vos.size() <= 0) {

            return;
        }

        // Resolves a merged-away code to the message it was merged into, since the original code
        // would not be found in the list.
        final MsgCode finalMsgCode = getMergeMessage(msgCode);

        if (containsMsg4VO(vos, finalMsgCode)) {//当前位置可找到指定消息，直接滚动到指定位置显示
            // containsMsg4VO has already shown a match exists, so this loop always stops on a real
            // index.
            int i = 0;
            for (; i < vos.size(); i++) {
                if (((Message) vos.get(i).originMessage).getCode().equals(finalMsgCode)) {

                    break;
                }
            }

            // The adapter position is the list index plus the header count, with zero offset from
            // the top.
            mView.scrollToPositionWithOffset(i + mView.getHeaderViewsCount(), 0);//滚动到指定切换位置

            return;
        }

        //当前位置找不到指定消息，去请求指定消息
        //请求到数据后在消息加载页面

        mMessageVOModel.loadSpecificRangeMessage(FetchType.FetchTypeNew, 15, null, finalMsgCode, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> messageList) {
                // The callback may arrive off the main thread, so the check and the scroll are
                // posted to the UI handler. The code is resolved again because the merge may only
                // be known after the load.
                UIHandler.post(() -> {
                    MsgCode newFindMsgCode = getMergeMessage(finalMsgCode);//再通过范围定位一次原始消息code
                    //并通过是否再当前vos消息列表找到原始消息
                    //如果原始消息不存在实际上是有问题的
                    List<MessageVO> vos1 = mMessageVOModel.getMessageVOList();
                    if (containsMsg4VO(vos1, newFindMsgCode)) {
                        // After the range load, the view is scrolled to adapter position 0 instead
                        // of to the message's own index.
                        mView.scrollToPositionWithOffset(0, 0);//滚到到指定位置
                    }
                });
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorInfo, Object postData) {
                MsgLog.e(TAG, "errorCode:" + errorCode + ", errorMsg:" + errorInfo);
            }
        });
    }

    @Override
    public void start() {
        // The current list is shown at once. A non-empty list is replayed as a full insert from 0,
        // so the first-load scroll logic runs before new loading starts.
        mView.setData(mMessageVOModel.getMessageVOList());
        int size = mMessageVOModel.getMessageVOList().size();
        if (size > 0) {
            onItemRangeInserted(mMessageVOModel.getMessageVOList(), 0, size);
        }
        MsgLog.i(TAG, " present start ui get size is " + size);

        // The model starts before the load request. Loading is skipped when the props disable it.
        mMessageVOModel.onStart();

        if (!messageFlowProps.isDisableLoadMessages()) {
            mMessageVOModel.loadMessage();
        }
    }

    @Override
    public void onItemLoad(int position) {

    }

    @Override
    @SuppressLint("NewApi")
    public void onChanged(List<MessageVO> vos) {

    }

    @Override
    @SuppressLint("NewApi")
    public void onItemRangeChanged(List<MessageVO> vos, int position, int itemCount) {
        mark("changed");
        // Reports the same full-link metric as the insert path, then notifies the view with a null
        // payload.
        FullLinkParam.Builder param = new FullLinkParam.Builder(TextUtils.equals("im_bc", messageFlowProps.getChannelType())?5:4,
                SessionRegistry.getSessionId(), "1", "2", "600", "500", "1000", 1).
                deviceId(Env.getUtDeviceId()).
                appKey(Env.getAppKey("im_cc"));
        MonitorProvider provider = ConfigManager.getInstance().getMonitorAdapter();
        if (provider != null) {
            provider.fullLink(param.build());
        }
        // View updates must run on the main thread, so off-main calls are posted to the UI
        // handler.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mView.notifyItemRangeChanged(position, itemCount, null);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.notifyItemRangeChanged(position, itemCount, null);
                }
            });
        }

    }

    @Override
    @SuppressLint("NewApi")
    public void onItemRangeInserted(List<MessageVO> vos, int position, int itemCount) {
        mark("inserted");

        //创建loading message
        if (vos != null && vos.size() > 0) {
            // The placeholder is created only once, seeded from the first item of the first
            // non-empty insert, and only when the load-more animation is on.
            if (mLoadingHelper.getLoadingMessage() == null && messageFlowProps.isShowLoadMoreAnimation()) {
                mLoadingHelper.createLoadingMessage((Message) vos.get(0).originMessage);
            }
        }

        // The insert handling, including the first-load scroll, runs on the main thread, posted
        // there if needed.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            onInnerItemRangeInserted(vos, position, itemCount);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    onInnerItemRangeInserted(vos, position, itemCount);
                }
            });
        }

    }

    @Override
    @RequiresApi(api = 3)
    public void onItemRangeMoved(List<MessageVO> vos, int fromIndex, int toIndex) {
        mark("move");
        // The move is forwarded as given, with fromIndex and toIndex, on the main thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mView.notifyItemRangeMoved(fromIndex, toIndex);
        } else {
            UIHandler.post(() -> {
                mView.notifyItemRangeMoved(fromIndex, toIndex);
            });

        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemRangeRemoved(List<MessageVO> vos, int position, int itemCount) {

        mark("removed");
        // The removal is forwarded on the main thread, the same way as the other callbacks.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mView.notifyRemoveMessage(position, itemCount);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.notifyRemoveMessage(position, itemCount);
                }
            });
        }

    }

    private void mark(String type) {
        // Records a "MsgLoad" tracing stage tagged with the kind of list change.
        OpenTracing.completeStage(TaoIdentifierProvider.getIdentifier(), "MsgLoad", "type", String.valueOf(type));
    }

    @Override
    public void setReversed(boolean reversed) {
        // Only read by handleEvent, so a change applies to the next pull event.
        isReversed = reversed;
    }

    @Override
    public boolean smartReload() {
        return mMessageVOModel.smartReloadMessage();
    }

    /**
     * 是否滚动到底部新方法
     */
    private boolean needToScrollToBottomNew(List<MessageVO> vos, MessageVO lastMessageVO, int newSize) {

        // The new-mode rule counts the arriving items too. With 50 items, 2 new and last visible
        // row 45, the threshold is 50 - 3 - 2 = 45, so it scrolls.
        return mView.getLastVisiblePosition() >= vos.size() - 3 - newSize;
    }

    private boolean useNewVersion() {
        // True when an initial message was given or the model reports that it is in specific-range
        // mode.
        return mInitMsgCode != null || mMessageVOModel.getSpecificRangeMessageFlag();
    }

    @Override
    public void clearData() {
        // Delegates to the model. List changes that follow reach the view through the range
        // callbacks.
        mMessageVOModel.clearData();
    }
}
