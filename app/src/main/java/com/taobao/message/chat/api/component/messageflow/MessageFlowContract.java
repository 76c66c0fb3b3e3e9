/*
 * Defines the contract of the chat message flow component. Interface holds the calls other
 * components use for header, footer and mask views, scrolling, memory messages, paging, list
 * notifications and multi-choice selection. IMessageFlow plays both the parent and the
 * componentized role over Props. Props is a configuration bean with defaults for merging, paging
 * and item spacing, and Event lists the flow's event strings. Only Props has code: field accessors
 * plus a toString that logs a subset of its settings.
 */
package com.taobao.message.chat.api.component.messageflow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.base.IMessageViewHolder;
import com.taobao.message.chat.component.messageflow.base.OnComponentCreatedListener;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.base.OnListChangedEvent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsItem;
import com.taobao.message.container.common.component.IComponentParent;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.widget.overscroll.OverScrollBounceConfig;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;
import java.util.Map;

/**
 * 消息流协议
 *
 */

public class MessageFlowContract {

    /**
     * 消息流的协议接口
     */
    public interface Interface {

        /**
         * 添加消息流的HeaderView
         */
        void addHeaderView(View headerView);

        /**
         * 添加固定HeaderView
         */
        void addFixedHeaderView(View headerView);

        /**
         * 删除消息流HeaderView
         */
        void removeHeaderView(View headerView);

        /**
         * 删除固定HeaderView
         */
        void removeFixedHeaderView(View headerView);

        /**
         * 添加消息流的FooterView
         */
        void addFooterView(View footerView);

        /**
         * 删除消息流FooterView
         */
        void removeFooterView(View footerView);

        /**
         * 添加滚动监听器
         */
        void addScrollListener(RecyclerView.OnScrollListener onScrollListener);

        /**
         * 删除滚动监听器
         */
        void removeScrollListener(RecyclerView.OnScrollListener onScrollListener);

        /**
         * Set Overscroll
         */
        void setOverScroll(boolean canOverScroll);

        /**
         * setVerticalScrollBarEnabled
         */
        void setVerticalScrollBarEnabled(boolean enabled);

        /**
         * 添加消息Hook
         */
        void addMessageHook(IDataProviderHook hook);

        /**
         * 移除消息Hook
         */
        void removeMessageHook(IDataProviderHook hook);

        /**
         * 获取HeaderViews数量
         */
        int getHeaderViewsCount();

        /**
         * 获取FooterView数量
         */
        int getFooterViewsCount();

        /**
         * 获取最后一个显示的消息Position
         */
        int getLastVisiblePosition();

        /**
         * 获取最后一个显示的view
         */
        View getLastVisibleView();

        /**
         * 获取第一个显示的消息Position
         */
        int getFirstVisiblePosition();

        /**
         * 获取第一个显示的view
         */
        View getFirstVisibleView();


        /**
         * 根据position获取View
         */
        View findViewByPosition(int position);

        /**
         * recyclerView是否支持滚动
         */
        boolean canScrollVertically(int direction);

        /**
         * Scrolling calls here all return void, so the caller gets no signal when the scroll
         * finishes.
         */
        void scrollToBottom();

        void scrollToPositionWithOffset(int index, int reserved);

        void smoothScrollToPosition(int position);

        /**
         * Paired with removeRecycleListener over the same listener type, so the instance passed
         * here is the handle needed to remove it later.
         */
        void addRecycleListener(RecyclerView.RecyclerListener recyclerListener);

        void removeRecycleListener(RecyclerView.RecyclerListener recyclerListener);

        /**
         * Targets a message by its MsgCode rather than by adapter position, unlike the
         * position-based calls above.
         */
        void scrollToMessage(MsgCode msgCode);

        /**
         * view中的bottomMaskView
         */
        void addBottomMaskView(View bottomMaskView, int gravity);

        /**
         * Takes only the view, while addBottomMaskView also takes a gravity; the top mask pair
         * takes no gravity at all.
         */
        void removeBottomMaskView(View bottomMaskView);

        void addTopMaskView(View topMaskView);

        void removeTopMaskView(View topMaskView);

        void setBackground(String url, int blur);

        /**
         * setTag and getTag form an int-keyed store of arbitrary objects; getTag returns Object,
         * so callers cast to whatever type they stored under that key.
         */
        void setTag(int key, Object tag);

        Object getTag(int key);

        /**
         * Takes a callback object while the sticky variant takes an OnListChangedEvent; neither
         * has a remove counterpart in this interface.
         */
        void addOnListChangedCallback(OnListChangedCallback onListChangedCallback);

        void addOnListChangedStickyCallback(OnListChangedEvent onListChangedEvent);

        /**
         * Takes only a MessageVO, while the send calls below accept either a MessageVO or a raw
         * Message.
         */
        void removeMemoryMessage(MessageVO messageVO);

        /**
         * Deprecated in favour of the Message overload below; because both overloads share a name,
         * a bare null argument is ambiguous and needs a cast.
         */
        @Deprecated
        void sendMemoryMessage(MessageVO messageVO);

        void sendMemoryMessage(Message message);

        @Deprecated
        void sendOldMemoryMessage(MessageVO messageVO);

        void sendOldMemoryMessage(Message message);

        void setOnComponentCreatedListener(OnComponentCreatedListener onComponentCreatedListener);

        void showGotoChatBottomView(int unreadCount);

        void hideGotoChatBottomView();

        void showEmptyView();

        /**
         * Overloaded with the String title version below; an int argument selects this one.
         */
        void showGotoNewMsgTopView(int countNum);

        //进入聊天，展示有多少条消息未读
        void showGotoNewMsgTopView(String title);

        void hideGotoNewMsgTopView();

        /**
         * Fetches a range described by fetchType, loadCount, an extra map and a start MsgCode, and
         * delivers the List of Message through dataCallback rather than a return value.
         */
        void loadSpecificRangeMessage(FetchType fetchType, int loadCount,
                                      Map<String, Object> extra,
                                      MsgCode startCode,
                                      DataCallback<List<Message>> dataCallback);

        /**
         * Shorter paging form with only a count and the same callback type as
         * loadSpecificRangeMessage.
         */
        void loadMoreMessage(int loadCount, DataCallback<List<Message>> dataCallback);

        void showMessageTime();

        void hideMessageTime();

        void notifyAllRangeChanged();

        void notifyItemRangeRemoved(int position, int count);

        /**
         * extraData is a raw List, so its element type is unchecked by the compiler.
         */
        void notifyItemRangeChanged(int firstItem, int count, List extraData);

        void notifyDataSetChanged();

        List<MessageVO> getMessageVOList();

        /**
         * The parameter is named msgCode but is a whole Message; the result is the MessageVO form
         * that getMessageVOList and the selection calls deal in.
         */
        MessageVO convertMessage(Message msgCode);

        void selectedMessage(MessageVO messageVO, boolean selected);

        /**
         * 进入多选模式
         */
        void enterMultiChoiceMode(boolean enter);

        boolean isMultiChoiceMode();

        List<MessageVO> getSelectedMessages();

        boolean getForwardFlag();

        void showOrHideForward(boolean show);

        boolean smartReload();

        boolean getShowTimeFlag();

        /**
         * These three getters match the Props accessors of the same names and types,
         * isEnableMergeTimeInterval, isEnableImmersiveSendTime and getMergeTimeInterval.
         */
        boolean isEnableMergeTimeInterval();

        boolean isEnableImmersiveSendTime();

        long getMergeTimeInterval();
    }

    /**
     * Extends the operation Interface together with IComponentParent and IComponentized, both
     * typed on Props, so one object fills both roles for the same props type.
     */
    public interface IMessageFlow extends Interface, IComponentParent<Props>, IComponentized<Props> {
        String NAME = "component.message.chat.flow";

        /**
         * Declared only on IMessageFlow, not on Interface, so callers holding the narrower
         * Interface type cannot reach it.
         */
        Message getMergeMessage(MsgCode msgCode);
    }


    /**
     * Adds no fields or methods to BaseState.
     */
    public static class State extends BaseState {
    }

    /**
     * Configuration bean for the flow. Unset objects are null, booleans are false except
     * enableMergeTimeInterval, mergeTimeInterval defaults to 300000, pageSize to 20, and itemGap
     * to the result of DisplayUtil.dip2px(9).
     */
    public static class Props {
        /**
         * 会话对象
         */
        private Target target;

        /**
         * bizType ，一般都是业务线
         */
        private int bizType;
        /**
         * 标记从哪个业务线进入的
         */
        private String entityType;

        private boolean disableLoadMessages;
        private boolean showLoadMoreAnimation;
        private boolean skipMerge;
        private Conversation conversation;
        /**
         * Field named isReversed with accessors setReversed and isReversed, so JavaBean tools
         * expose it as the property reversed.
         */
        private boolean isReversed;
        private String channelType;

        private boolean enableImmersiveSendTime;

        private boolean showHeaderDivide;
        /**
         * Starts true, so merging stays on unless enableMergeTimeInterval(false) is called; that
         * setter lacks the set prefix, so JavaBean tools do not treat it as one.
         */
        private boolean enableMergeTimeInterval = true;
        /**
         * Read by getMergeTimeInterval; setMergeTimeInterval checks no bound, so zero or negative
         * values are stored as given.
         */
        private long mergeTimeInterval = 300000;

        /**
         * setPageSize accepts any int without checks, so 20 stays only until it is overwritten.
         */
        private int pageSize = 20;

        private MsgCode initMsgCode;
        private String tag;
        private OverScrollBounceConfig overScrollBounceConfig;

        /**
         * Evaluated through DisplayUtil.dip2px(9) each time a Props is constructed; setItemGap
         * overwrites it with a raw int.
         */
        private int itemGap = DisplayUtil.dip2px(9);

        public int getItemGap() {
            return itemGap;
        }

        public void setItemGap(int itemGap) {
            this.itemGap = itemGap;
        }

        public void setReversed(boolean reversed) {
            isReversed = reversed;
        }

        public boolean isReversed() {
            return isReversed;
        }

        public boolean isSkipMerge() {
            return skipMerge;
        }

        public void setSkipMerge(boolean skipMerge) {
            this.skipMerge = skipMerge;
        }

        public Target getTarget() {
            return target;
        }

        public void setTarget(Target target) {
            this.target = target;
        }

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public String getEntityType() {
            return entityType;
        }

        public void setEntityType(String entityType) {
            this.entityType = entityType;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public MsgCode getInitMsgCode() {
            return initMsgCode;
        }

        public void setInitMsgCode(MsgCode initMsgCode) {
            this.initMsgCode = initMsgCode;
        }

        public boolean isShowLoadMoreAnimation() {
            return showLoadMoreAnimation;
        }

        public void setShowLoadMoreAnimation(boolean showLoadMoreAnimation) {
            this.showLoadMoreAnimation = showLoadMoreAnimation;
        }

        public void setShowHeaderDivide(boolean showHeaderDivide) {
            this.showHeaderDivide = showHeaderDivide;
        }

        public boolean isShowHeaderDivide() {
            return showHeaderDivide;
        }

        /**
         * Only sets the flag; it does not touch mergeTimeInterval.
         */
        public void enableMergeTimeInterval(boolean enable) {
            this.enableMergeTimeInterval = enable;
        }

        public boolean isEnableMergeTimeInterval() {
            return enableMergeTimeInterval;
        }

        public void enableImmersiveSendTime(boolean enable) {
            this.enableImmersiveSendTime = enable;
        }

        public boolean isEnableImmersiveSendTime() {
            return enableImmersiveSendTime;
        }

        public void setMergeTimeInterval(long mergeTimeInterval) {
            this.mergeTimeInterval = mergeTimeInterval;
        }

        public long getMergeTimeInterval() {
            return mergeTimeInterval;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * Null until setMoreOptionsItems is called, and the list reference is stored as passed.
         */
        private List<MPMessageMoreOptionsItem> moreOptionsItems;

        @JSONField(serialize = false)
        private IMessageViewHolder<BaseMessageViewHolder> messageViewHolder;

        public IMessageViewHolder<BaseMessageViewHolder> getMessageViewHolder() {
            return messageViewHolder;
        }

        public void setMessageViewHolder(
                IMessageViewHolder<BaseMessageViewHolder> messageViewHolder) {
            this.messageViewHolder = messageViewHolder;
        }

        public void setMoreOptionsItems(List<MPMessageMoreOptionsItem> moreOptionsItems) {
            this.moreOptionsItems = moreOptionsItems;
        }

        public List<MPMessageMoreOptionsItem> getMoreOptionsItems() {
            return moreOptionsItems;
        }

        public Conversation getConversation() {
            return conversation;
        }

        public void setConversation(Conversation conversation) {
            this.conversation = conversation;
        }

        public boolean isDisableLoadMessages() {
            return disableLoadMessages;
        }

        public void setDisableLoadMessages(boolean disableLoadMessages) {
            this.disableLoadMessages = disableLoadMessages;
        }

        public OverScrollBounceConfig getOverScrollBounceConfig() {
            return overScrollBounceConfig;
        }

        public void setOverScrollBounceConfig(
                OverScrollBounceConfig overScrollBounceConfig) {
            this.overScrollBounceConfig = overScrollBounceConfig;
        }

        /**
         * Builds a log string from a subset of the settings. target goes through fastjson's
         * JSONObject.toJSONString, entityType is wrapped in single quotes, and the rest are
         * concatenated. conversation, channelType, itemGap, showHeaderDivide, disableLoadMessages,
         * overScrollBounceConfig, moreOptionsItems and messageViewHolder are not printed. Example:
         * bizType 3 and pageSize 20 appear as ", bizType=3" and ", pageSize=20".
         */
        @Override public String toString() {
            return "Props{"
                    + "target=" + JSONObject.toJSONString(target)
                    + ", bizType=" + bizType
                    + ", tag=" + tag
                    + ", entityType='" + entityType + '\''
                    + ", initMsgCode=" + initMsgCode
                    + ", isReversed=" + isReversed
                    + ", skipMerge=" + skipMerge
                    + ", showLoadMoreAnimation=" + showLoadMoreAnimation
                    + ", enableMergeTimeInterval=" + enableMergeTimeInterval
                    + ", enableImmersiveSendTime=" + enableImmersiveSendTime
                    + ", mergeTimeInterval=" + mergeTimeInterval
                    + ", pageSize=" + pageSize
                    + '}';
        }
    }

    /**
     * Every value here is a dotted string starting with event.message except
     * EVENT_MESSAGE_CARD_REFRESH, which is the bare word refresh.
     */
    public static class Event {

        /**
         * Omits the msgflow segment that the other event.message names in this class carry.
         */
        public static final String MESSAGE_FIRST_PAGE = "event.message.first.page";
        public static final String MESSAGE_ARRIVE = "event.message.msgflow.arrive";

        public static final String MESSAGE_LOAD_INIT_CURSOR_LOST = "event.message.msgflow.initCursorLost";
        public static final String EVENT_MESSAGE_UNREAD_CLICK =  "event.message.msgflow.unreadClick";
        public static final String EVENT_EXPAND_MORE_CLICK = "event.message.msgflow.moreClick";
        public static final String EVENT_EXPAND_MORE_SHOW = "event.message.msgflow.moreShow";

        /**
         * 消息流滚动事件
         */
        public static final String EVENT_LIST_SCROLLED = "event.message.msgflow.listScrolled";

        /**
         * 消息流手势滑动事件
         */
        public static final String EVENT_MESSAGE_FLOW_TOUCH = "event.message.msgflow.touch";

        /**
         * 消息流按列表滚动停止事件
         */
        public static final String EVENT_LIST_SCROLL_IDLE = "event.message.msgflow.listScrollIdle";

        /**
         * 消息流下拉加载历史
         */
        public static final String EVENT_LIST_PULL_DOWN_TO_LOAD = "event.message.msgflow.listPullDownToLoad";

        /**
         * 消息流上拉去往最新
         */
        public static final String EVENT_LIST_PULL_UP_TO_LOAD = "event.message.msgflow.listPullUpToLoad";

        /**
         * 消息流去到最新
         */
        public static final String EVENT_LIST_GO_TO_BOTTOM = "event.message.msgflow.goToBottom";

        /**
         * 消息流滚动到底
         */
        public static final String EVENT_LIST_SCROLL_TO_BOTTOM = "event.message.msgflow.scrollToBottom";

        /**
         * 消息预加载
         */
        public static final String EVENT_LIST_PRELOAD_MORE = "event.message.msgflow.preloadMore";

        /**
         * 消息流滚动到新节点
         */
        public static final String EVENT_LIST_SCROLL_TO_TOP_UNREAD_MSG = "event.message.msgflow.scrollToTopUnreadMsg";

        /**
         * 消息气泡曝光事件
         */
        public static final String EVENT_BUBBLE_EXPOSE = "event.message.msgflow.itemExpose";
        /**
         * 消息流蒙层消息逻辑处理
         */
        public static final String EVENT_MASK_BOTTOM_CLICK = "event.message.msgflow.maskBottomClick";
        /**
         * Top and bottom mask clicks have separate names, matching the separate top and bottom
         * mask views in Interface.
         */
        public static final String EVENT_MASK_TOP_CLICK = "event.message.msgflow.maskTopClick";

        public static final String EVENT_TIPS_CLICK = "event.message.msgflow.tipsClick";
        public static final String EVENT_TIPS_SHOW = "event.message.msgflow.tipsShow";

        /**
         * Uses an underscore in vipTips_click where its neighbours use camelCase; matching code
         * must use the value exactly as written.
         */
        public static final String EVENT_VIP_TIPS_CLICK = "event.message.msgflow.vipTips_click";

        /**
         * 点击发送状态
         */
        public static final String EVENT_SEND_STATUS_CLICK = "event.message.msgflow.sendStatusClick";

        public static final String EVENT_TAG_CLICK = "event.message.msgflow.tagClick";


        /**
         * Ends in readunread.click, with a dot rather than the camelCase Click used by most
         * neighbours.
         */
        public static final String EVENT_READ_UNREAD_CLICK = "event.message.msgflow.readunread.click";

        public static final String EVENT_QUICK_FOLLOW_CLICK = "event.message.msgflow.quickFollowClick";

        public static final String EVENT_QUICK_FOLLOW_SHOW = "event.message.msgflow.quickFollowShow";

        public static final String EVENT_DX_CARD_CLICK = "event.message.msgflow.DXCardClick";

        public static final String EVENT_DX_CARD_LONG_CLICK = "event.message.msgflow.DXCardLongClick";


        public static final String EVENT_MESSAGE_SELECTED = "event.message.msgflow.selected";

        public static final String EVENT_MESSAGE_MENUITEM_CLICK = "event.message.msgflow.menuitem.click";

        public static final String EVENT_MESSAGE_CARD_ENVENT_DISPATCH = "event.message.msgflow.cardEventDispatch";

        public static final String EVENT_MESSAGE_CARD_CLICK = "event.message.msgflow.cardClick";
        /**
         * Has no event.message prefix, so a match on that prefix would skip it.
         */
        public static final String EVENT_MESSAGE_CARD_REFRESH = "refresh";

        /**
         * 头像点击事件
         */
        public static final String EVENT_HEAD_CLICK = "event.message.msgflow.headClick";

        /**
         * 头像长按事件
         */
        public static final String EVENT_HEAD_LONG_CLICK = "event.message.msgflow.headLongClick";

        /**
         * Shares its wording with the enterMultiChoiceMode call declared on Interface.
         */
        public static final String EVENT_ENTER_MULTI_CHOICE_MODE = "event.message.msgflow.enterMultiChoiceMode";

        public static final String EVENT_EXT_PLACE_SIDE_CLICK = "event.message.msgflow.ExtPlaceSideClick";
    }

}
