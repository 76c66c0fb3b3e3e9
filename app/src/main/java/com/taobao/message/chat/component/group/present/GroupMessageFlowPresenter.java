/*
 * Connects a message view-object model to a group chat's message list view. The constructor
 * registers this presenter as the model's list-change callback and as an event listener, so the
 * model drives the onItemRange methods, and those replay each insert, change, move and remove onto
 * the view. When called off the main thread they post the view work to the UI thread. start() must
 * follow construction: it pushes the current list, replays it as an insert and starts the first
 * load. Pull and scroll events reach handleEvent and become older or newer loads, while end()
 * removes the loading placeholder and the data hook.
 */
package com.taobao.message.chat.component.group.present;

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
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.FullLinkParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.taobao.message.opentracing.OpenTracing;

import java.util.List;

import message.monitor.SessionRegistry;

public class GroupMessageFlowPresenter extends
        AbMessageFlowPresenter {

    private static final String TAG = "im_chat_load_message";
    private static final String LOADING_ID_PRE = "loading";
    private IMessageVOModel mMessageVOModel;
    private AbMessageFlowView mView;
    /**
     * Cleared by the first onInnerItemRangeInserted run, so only that run performs the initial
     * scroll to the bottom or to mInitMsgCode.
     */
    private boolean mFirstLoadFlag = true;
    /**
     * Lets only the first upward scroll ask the model for older in-memory messages; later scrolls
     * rely on the pull-to-load events.
     */
    private boolean mFirstScrollFlag = true;
    /**
     * Set only through setReversed; it swaps which pull direction loads older history and which
     * loads the newest messages.
     */
    private boolean isReversed = false;//是否需要翻转

    private MessageFlowContract.Props messageFlowProps;

    public GroupMessageFlowPresenter(AbMessageFlowView view,
                                     IMessageVOModel model, MessageFlowContract.Props props) {
        this.messageFlowProps = props;
        MsgCode msgCode = props.getInitMsgCode();
        this.mInitMsgCode = msgCode;
        this.mMessageVOModel = model;
        // From here on the model calls back into onItemRangeInserted, onItemRangeChanged,
        // onItemRangeMoved and onItemRangeRemoved.
        this.mMessageVOModel.addOnListChangedCallback(this);

        this.mMessageVOModel.addEventListener(event -> {
            // Load-all-finish marks history as exhausted, so handleEvent stops the load animation
            // and first-scroll fetch, and the placeholder created on insertion is dropped from
            // memory.
            if ("event_type_message_load_all_finish".equals(event.type)) {
                loadingFinish = true;
                mMessageVOModel.removeMemoryMessage(mLoadingHelper.getLoadingMessage());
                mView.loadMoreAnimation(false);
            } else if ("event_type_message_add_loading".equals(event.type)) {
                // arg1 must be a ListDataProvider; a null provider ends handling without logging.
                ListDataProvider dataProvider = (ListDataProvider) event.arg1;
                if (dataProvider == null) {
                    return;
                }
                MsgLog.d(TAG, "-EVENT_TYPE_MESSAGE_ADD_LOADING- ");
                if(mHook!=null){
                    mHook.hookAfterDataHandle(dataProvider);
                }
            } else if("event_type_message_load".equals(event.type)){
                Object object =  event.arg2;
                if(object == null){
                    return;
                }
                // Only a Boolean true in arg2 marks first-page data; the event content is
                // forwarded unchanged as a first-page bubble event carrying the original event
                // name.
                if(object instanceof Boolean && (Boolean) object){
                    MsgLog.d(TAG, " first page event dispatch ");
                    BubbleEvent<List<MessageVO>> firstpageEvent = new BubbleEvent<>("event.message.first.page", (List<MessageVO>)event.content);
                    firstpageEvent.strArg0 = event.name;//传递事件类型
                    firstpageEvent.boolArg0 = true;//标识是首屏数据
                    dispatch(firstpageEvent);
                }
            }
        });
        this.mView = view;
    }


    /**
     * Vo列表是否包含指定消息
     */
    private boolean containsMsg4VO(List<MessageVO> aVOList, MsgCode aMessageID) {
        for (MessageVO item : aVOList) {
            // The given code is the receiver of equals, so it must be non-null; callers pass a
            // code already resolved by getMergeMessage.
            if (aMessageID
                    .equals(((Message) item.originMessage).getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copied from props in the constructor; when non-null the first insert scrolls to this
     * message, and useNewVersion returns true.
     */
    private MsgCode mInitMsgCode;
    private IDataProviderHook mHook;
    /**
     * 标记当前会话没有更多历史消息可以加载了
     */
    private boolean loadingFinish = false;
    /**
     * Holds at most one placeholder message, created on the first non-empty insert and removed on
     * load-all-finish or end().
     */
    private LoadingMessageHelper mLoadingHelper = new LoadingMessageHelper();

    /**
     * 查找指定消息在列表中的位置
     *
     * @return 如果未找到返回-1  , aMessageID 为null 时候返回 -1
     */
    private int findMessagePositon(MsgCode aMessageID) {
        // The returned index counts only model items; callers add getHeaderViewsCount before
        // scrolling.
        if (aMessageID == null) {
            return -1;
        }
        List<MessageVO> list = mMessageVOModel.getMessageVOList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            if (list.get(i).originMessage instanceof Message
                    && aMessageID.equals(((Message) list.get(i).originMessage)
                    .getCode())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获得合并消息，如果存在
     */
    private MsgCode getMergeMessage(MsgCode code) {
        // The code is replaced only when the merge message has a non-empty id that differs
        // ignoring case, e.g. original id "a" and merge id "A" keeps "a"; any exception from the
        // model is logged and the original code returned.
        try {
            Message mergeMessage = mMessageVOModel.getMergeMessage(code);
            if (mergeMessage != null && mergeMessage.getCode() != null
                    && !TextUtils.isEmpty(mergeMessage.getCode().getMessageId())
                    && !mergeMessage.getCode().getMessageId().equalsIgnoreCase(code.getMessageId())) {
                code = mergeMessage.getCode();
            }
        } catch (Exception e) {
            MsgLog.e(TAG, "MessageFlowComponent getMergeMessage error");
        }
        return code;
    }

    private boolean needToScrollToBottom(List<MessageVO> vos, MessageVO vo, int start, int count) {
        // headType 2 always scrolls. So does an insert that starts right after the last visible
        // row and reaches the end. Otherwise the user must be within four rows of the end: with 20
        // items a last visible position of 15 gives 15 < 16 and no scroll, while 16 scrolls.
        if (vo.headType == 2) {
            return true;
        }
        if (mView.getLastVisiblePosition() + 1 == start && start + count == vos.size()) {
            return true;
        }
        if (mView.getLastVisiblePosition() < vos.size() - 4) {
            return false;
        }
        return true;
    }

    @Override
    public void end() {
        super.end();
        // The placeholder is removed only when one was created, that is when load-more animation
        // is enabled and some insert happened.
        if(mLoadingHelper.getLoadingMessage() != null) {
            mMessageVOModel.removeMemoryMessage(mLoadingHelper.getLoadingMessage());
        }
        mMessageVOModel.removeMessageHook(mHook);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (event == null) {
            return false;
        }
        // Send-status clicks are consumed here without further action so no other handler sees
        // them.
        if (TextUtils.equals("event.message.msgflow.sendStatusClick", event.name)) {
            return true;
        } else if (TextUtils.equals("event.message.msgflow.listScrolled", event.name)) {//第一次滑动行为触发时，继续去本地获取消息
            // A negative intArg1 on the first scroll, while history remains, asks for older
            // messages kept in memory, passing the placeholder along.
            if (mFirstScrollFlag && event.intArg1 < 0 && !loadingFinish) {
                mFirstScrollFlag = false;
                mMessageVOModel.sendOldMemoryMessage(mLoadingHelper.getLoadingMessage());
            }
            return true;
        }
        // Reversed lists load older history on pull up and newest messages on pull down; the
        // normal orientation swaps these.
        if (isReversed) {
            if (TextUtils.equals(event.name, "event.message.msgflow.listPullUpToLoad")) {
                mMessageVOModel.loadMoreMessage(null);
                return true;
            } else if (TextUtils.equals(event.name, "event.message.msgflow.listPullDownToLoad")) {
                mMessageVOModel.loadLastMessage(null);
                return true;
            }
        } else {
            if (TextUtils.equals(event.name, "event.message.msgflow.listPullDownToLoad")) {
                if (!loadingFinish) {
                    // The animation is shown only while more history exists, and the load request
                    // is still sent either way.
                    mView.loadMoreAnimation(true);
                }
                mMessageVOModel.loadMoreMessage(null);
                return true;
            } else if (TextUtils.equals(event.name, "event.message.msgflow.listPullUpToLoad")) {
                // Outside range-query mode a pull up is left unhandled and falls through to return
                // false.
                if (useNewVersion()) {
                    mMessageVOModel.loadLastMessage(null);
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void scrollToMessage(MsgCode code) {
        // An empty list makes the method return without fetching anything.
        if (code == null) {
            return;
        }
        List<MessageVO> messageVOList = mMessageVOModel.getMessageVOList();
        if (messageVOList.size() > 0) {
            // The target is resolved through any merge message before searching, and again after a
            // fetch because the merge may only become known then.
            final MsgCode finalMsgCode = getMergeMessage(code);
            if (containsMsg4VO(messageVOList, finalMsgCode)) {
                // index ends at the match; containsMsg4VO has already checked that a match exists,
                // so the loop always breaks. Header views are added when scrolling.
                int index = 0;
                for (int i = 0; i < messageVOList.size(); i++) {
                    if (((Message) messageVOList.get(i).originMessage).getCode().equals(finalMsgCode)) {
                        break;
                    } else {
                        index++;
                    }
                }
                // The loop stops at the first matching code; the header count shifts the model
                // index to the adapter position.
                mView.scrollToPositionWithOffset(index + mView.getHeaderViewsCount(), 0);
            } else {
                // When the target is not loaded, 15 messages of FetchTypeNew are fetched for it,
                // and once data arrives the UI thread scrolls to position 0 if the target is now
                // present.
                mMessageVOModel.loadSpecificRangeMessage(FetchType.FetchTypeNew, 15, null, finalMsgCode, new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> data) {
                        UIHandler.post(() -> {
                            MsgCode code = getMergeMessage(finalMsgCode);
                            if (containsMsg4VO(mMessageVOModel.getMessageVOList(), code)) {
                                mView.scrollToPositionWithOffset(0, 0);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {
                        MsgLog.e(TAG, "errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                    }
                });
            }
        }
    }

    @Override
    public void start() {
        // The view gets the list before the replayed insert, so the first-load scroll in
        // onInnerItemRangeInserted sees current data; the model is started before loading so loads
        // go through a started model.
        mView.setData(mMessageVOModel.getMessageVOList());
        int size = mMessageVOModel.getMessageVOList().size();
        if (size > 0) {
            onItemRangeInserted(mMessageVOModel.getMessageVOList(), 0, size);
        }
        MsgLog.i(TAG, " present start ui get size is " + size);

        mMessageVOModel.onStart();
        // Props can disable the initial load, leaving only what the model already held.
        if (!messageFlowProps.isDisableLoadMessages()) {
            mMessageVOModel.loadMessage();
        }
    }


    @SuppressLint("NewApi")
    @Override
    public void onChanged(List<MessageVO> sender) {
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemRangeChanged(List<MessageVO> sender, final int positionStart,
                                   final int itemCount) {
        mark("changed");

        MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
        // Channel type "im_bc" selects 5 as the first builder argument, any other value 4; the
        // builder is created even when no monitor adapter is configured.
        FullLinkParam.Builder builder = new FullLinkParam.Builder(TextUtils.equals("im_bc",messageFlowProps.getChannelType())?5:4, SessionRegistry.getSessionId(), "1", "2", "600", "500", "1000", 1)
                .deviceId(Env.getUtDeviceId())
                .appKey(Env.getAppKey("im_cc"));
        if (monitorAdapter != null) {
            monitorAdapter.fullLink(builder.build());
        }
        // Direct calls on the main thread update the view at once; other threads post the same
        // call to the UI handler.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mView.notifyItemRangeChanged(positionStart, itemCount, null);
        } else {
            UIHandler.post(new Runnable() {

                @Override
                public void run() {
                    mView.notifyItemRangeChanged(positionStart, itemCount, null);
                }

            });
        }
    }

    @Override
    public void onItemLoad(int position) {
    }


    @RequiresApi(api = 3)
    @Override
    public void onItemRangeMoved(List<MessageVO> messageVOList, final int fromPosition, int toPosition) {
        mark("move");
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // The two arguments are passed to the view as from and to positions, not as a count.
            mView.notifyItemRangeMoved(fromPosition, toPosition);
        } else {
            UIHandler.post(() -> {
                mView.notifyItemRangeMoved(fromPosition, toPosition);
            });
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemRangeInserted(final List<MessageVO> sender, final int positionStart,
                                    final int itemCount) {
        mark("inserted");
        //插入时，出现loading 消息
        if (sender != null && sender.size() > 0
                && mLoadingHelper.getLoadingMessage() == null
                && messageFlowProps.isShowLoadMoreAnimation()) {
            mLoadingHelper.createLoadingMessage((Message) sender.get(0).originMessage);
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            onInnerItemRangeInserted(sender, positionStart, itemCount);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    onInnerItemRangeInserted(sender, positionStart, itemCount);
                }
            });
        }
    }

    private void onInnerItemRangeInserted(final List<MessageVO> aTalkVOList, final int positionStart,
                                          final int itemCount) {

        MsgLog.d(TAG, " ui onInnerItemRangeInserted:" + aTalkVOList.size());

        MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
        FullLinkParam.Builder builder = new FullLinkParam.Builder(TextUtils.equals("im_bc",messageFlowProps.getChannelType())?5:4, SessionRegistry.getSessionId(), "1", "2", "600", "500", "1000", 1)
                .deviceId(Env.getUtDeviceId())
                .appKey(Env.getAppKey("im_cc"));
        if (monitorAdapter != null) {
            monitorAdapter.fullLink(builder.build());
        }
        // The whole list is handed to the view on every insert before the range is notified.
        mView.setData(aTalkVOList);
        mView.notifyAddMessageNew(positionStart, itemCount);
        //滚动到指定的位置
        if (mFirstLoadFlag) {
            mFirstLoadFlag = false;
            if (mInitMsgCode == null) {
                // Without an initial message code the first load lands on the newest message.
                mView.scrollToBottom();
            } else {
                int position = findMessagePositon(mInitMsgCode);
                //滚动到指定位置，并且shimmer
                if (position >= 0) {
                    // The view scrolls to the target row, and the highlight uses the model index
                    // without header offset, 100 ms later so the row is laid out. It runs only
                    // when config key "shimmerItem" under "mpm_business_switch" reads "1", which
                    // is also its default.
                    mView.scrollToPositionWithOffset(position + mView.getHeaderViewsCount(), 0);
                    final int finalPosition = position;
                    ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
                    if(configurableInfoProvider != null &&
                            "1".equals(configurableInfoProvider.getConfig("mpm_business_switch","shimmerItem","1"))){
                        UIHandler.postDelayed(() -> {
                            mView.shimmerItemByPosition(finalPosition, Color.parseColor("#27FFC300"));//使用透明度约15%的金黄
                        }, 100);
                    }
                }
            }
            MsgLog.i(TAG, "onInnerItemRangeInserted end--" + itemCount);
        } else {
            // Later inserts may scroll only when they end at the list end. With 30 items, an
            // insert at 28 of 2 gives 30 and is checked, while history prepended at 0 with count
            // 10 gives 10 and returns.
            if (aTalkVOList.size() == 0) {
                return;
            }
            int lastPosition = positionStart + itemCount;
            int lengthWithHeadTip = aTalkVOList.size();
            //在最后插入最大消息
            if (lastPosition != lengthWithHeadTip) {
                return;
            } else {
                // In range-query mode appended messages never trigger an automatic scroll.
                if (useNewVersion()) {
                    return;
                }
                if (needToScrollToBottom(aTalkVOList, aTalkVOList.get(aTalkVOList.size() - 1), positionStart, itemCount)) {
                    mView.scrollToBottom();
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemRangeRemoved(List<MessageVO> sender, final int positionStart,
                                   final int itemCount) {
        mark("removed");
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // Removal mirrors the model's range on the view, on the main thread directly or posted
            // otherwise.
            mView.notifyRemoveMessage(positionStart, itemCount);
        } else {
            UIHandler.post(new Runnable() {

                @Override
                public void run() {
                    mView.notifyRemoveMessage(positionStart, itemCount);
                }

            });
        }
    }


    @Override
    public void clearData() {
        mMessageVOModel.clearData();
    }


    @Override
    public boolean smartReload() {
        return mMessageVOModel.smartReloadMessage();
    }


    @Override
    public void setReversed(boolean reversed) {
        isReversed = reversed;
    }

    private void mark(String type) {
        // Each list change records a "MsgLoad" tracing stage tagged with the change type for the
        // current identifier.
        OpenTracing.completeStage(TaoIdentifierProvider.getIdentifier(), "MsgLoad", "type", String.valueOf(type));
    }

    private boolean needToScrollToBottomNew(List<MessageVO> vos, MessageVO vo, int start) {
        if (mView.getLastVisiblePosition() < vos.size() - 3 - start) {
            return false;
        }
        return true;
    }

    /**
     * 是否使用特定时间段查询消息API
     */
    private boolean useNewVersion(){
        // True when the chat was opened at a specific message or when the model reports it is in
        // range-query mode; this gates pull-up loading and disables auto-scroll on append.
        return mInitMsgCode != null || mMessageVOModel.getSpecificRangeMessageFlag();
    }
}
