/*
 * Combines a message-list view, a presenter and a message model into one chat message-flow
 * component, and serves the contract's operations by forwarding each call to one of the three. The
 * getters create the view, presenter and model lazily, and the same objects are then reused for
 * the component's life. The presenter is built from the view, the model and whatever props are
 * stored at that moment. componentWillMount stores the props, builds the message converter,
 * configures the view and model, adds the extensions and then calls super. componentWillUnmount
 * destroys the model, exits the hook and clears the shared pre-inflate processor.
 */
package com.taobao.message.chat.component.messageflow;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import android.text.TextUtils;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowPresenter;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowView;
import com.taobao.message.chat.component.messageflow.base.IGetItemNameListener;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.base.OnComponentCreatedListener;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.base.OnListChangedEvent;
import com.taobao.message.chat.component.messageflow.convert.MessageViewConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.data.source.MessageVOModel;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.chat.component.messageflow.menuitem.MessageFlowMenuFeature;
import com.taobao.message.chat.component.messageflow.message.ComponentMapping;
import com.taobao.message.chat.component.messageflow.message.LostCursorDialogFeature;
import com.taobao.message.chat.component.messageflow.message.ResendDialogFeature;
import com.taobao.message.chat.component.messageflow.preload.processor.MessageViewPreInflateProcessor;
import com.taobao.message.chat.component.messageflow.presenter.MessageFlowPresenter;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowSelriTiaHook;
import com.taobao.message.chat.component.messageflow.view.MessageFlowWidget;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The component is exported under NAME with preload set. getName returns the same text as a
 * separate literal, so if you rename one you must rename the other or they will disagree.
 */
@ExportComponent(name = MessageFlowComponent.NAME, preload = true)
public class MessageFlowComponent extends BaseComponentGroup<MessageFlowContract.Props,MessageFlowContract.State,AbMessageFlowView,AbMessageFlowPresenter,IMessageVOModel> implements MessageFlowContract.IMessageFlow {

    public static final String NAME = "component.message.chat.flow";
    public static final String ID = "DefaultMessageFlowComponent";

    /**
     * Created by getViewImpl the first time it is needed. The no-argument constructor calls it
     * right away and passes this component in.
     */
    private AbMessageFlowView messageFlowWidget;
    /**
     * Created by getPresenterImpl the first time it is needed. smartReload reads this field
     * directly, so the field stays null until something has called getPresenterImpl, for example
     * componentWillMount.
     */
    private AbMessageFlowPresenter mMessageFlowPresenter;
    /**
     * Created by getModelImpl the first time it is needed. The four memory-message methods read
     * this field directly. They depend on getModelImpl having already run, which happens in the
     * provider constructor and in componentWillMount.
     */
    private IMessageVOModel mIMessageVOModel;
    /**
     * Set through setItemNameListener before mount. If it is still null, componentWillMount fills
     * it with a ComponentMapping built from the channel type and biz type.
     */
    private IGetItemNameListener mMapping;
    private IMessageVOConverter mConvert;
    /**
     * Stays null until componentWillMount. The presenter captures this value when it is first
     * created, so it gets real props only if it is created after they are stored here.
     */
    private MessageFlowContract.Props messageFlowProps;
    private MessageFlowSelriTiaHook mMessageFlowSelriTiaHook;

    public MessageFlowComponent(){
         getViewImpl();
    }

    /**
     * Calling getModelImpl here creates the model early so it can take the provider. The view is
     * still created later, on first use.
     */
    public MessageFlowComponent(MessageDataProvider messageDataProvider){
        getModelImpl().setMessageDataProvider(messageDataProvider);
    }

    /**
     * Only the first call creates the hook. A later call with a different key or biz type keeps
     * the original hook.
     */
    private void initSelriTiaHook(String cacheKey, int bizType){
        if(mMessageFlowSelriTiaHook == null){
            mMessageFlowSelriTiaHook = new MessageFlowSelriTiaHook(cacheKey, bizType);
        }
    }

    @Override
    public void componentWillUnmount(){
        // Teardown order: the container's unmount first, then the model is destroyed, then the
        // hook exits if one exists.
        super.componentWillUnmount();
        getModelImpl().onDestroy();
        if(mMessageFlowSelriTiaHook != null){
            mMessageFlowSelriTiaHook.onExit();
        }


        // MessageViewPreInflateProcessor is a process-wide instance, so this clear runs on every
        // unmount of any instance of this component.
        MessageViewPreInflateProcessor.getInstance().clear();
    }

    @Override
    public MessageVO convertMessage(Message message) {
        if(message == null){
            return null;
        }
        List<MessageVO> list = getModelImpl().getMessageVOConverter().convert(Arrays.asList(message));
        if(!list.isEmpty()){
            return list.get(0);
        }

        return null;
    }

    @Override
    public void enterMultiChoiceMode(boolean enter) {
        // Selections are cleared whether the mode is entered or left, so every switch starts with
        // no selected messages.
        getViewImpl().enterMultiChoiceMode(enter);
        // 清空模型选择消息数据
        getModelImpl().clearSelectedMessages();
    }

    /**
     * Returns an empty string until componentWillMount has created the hook.
     */
    public String getMessageFlowSelriTiaHookCacheKey() {
        if(mMessageFlowSelriTiaHook != null){
            return mMessageFlowSelriTiaHook.getCacheKey();
        }
        return "";
    }

    @Override
    public void sendMemoryMessage(MessageVO vo) {
        mIMessageVOModel.sendMemoryMessage(vo);
    }

    @Override
    public void sendOldMemoryMessage(MessageVO vo) {
        mIMessageVOModel.sendOldMemoryMessage(vo);
    }

    @Override
    public void setBackground(String imgUrl, int color) {
        if (!TextUtils.isEmpty(imgUrl)) {
            getViewImpl().setBackgroundImage(imgUrl);
        }
        if (color != 0) {
            getViewImpl().setBackgroundColor(color);
        }
    }

    @Override
    public void showGotoNewMsgTopView(int num) {
        getViewImpl().showGotoNewMsgTopView(num);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        getViewImpl().setVerticalScrollBarEnabled(enabled);
    }



    @Override
    public void componentWillMount(@NonNull MessageFlowContract.Props props) {
        // The hook's cache key is the conversation_code parameter followed by containerUniqueId,
        // which defaults to -1. For example, code "c1" with id 3 gives "c13". The key is read
        // before the lines below overwrite conversation_code, so it uses the value present before
        // mount.
        initSelriTiaHook(getRuntimeContext().getParam().getString("conversation_code") + getRuntimeContext().getParam().getInt("containerUniqueId", -1), props.getBizType());
        this.messageFlowProps = props;
        // When props carry a conversation, it is copied into the runtime parameters, and its code
        // replaces conversation_code so later readers of those parameters see it.
        if(props.getConversation() != null){
            getRuntimeContext().getParam().putSerializable("conversation", messageFlowProps.getConversation());
            getRuntimeContext().getParam().putString("conversation_code", messageFlowProps.getConversation().getConversationCode());
        }

        IAccount account = AccountContainer.getInstance().getAccount(getRuntimeContext().getIdentifier());

        String channelType = messageFlowProps.getChannelType();

        // Each mount builds a fresh converter from the account, the runtime identifier, the
        // channel type and a conversation identifier. That identifier is made from the target, the
        // biz type as a string, and the entity type.
        mConvert = new MessageViewConverter(account,getRuntimeContext().getIdentifier(),channelType,new ConversationIdentifier(props.getTarget(),String.valueOf(props.getBizType()),props.getEntityType()));

        // A listener installed through setItemNameListener before this point takes precedence over
        // the default mapping.
        if (getItemNameListener() == null) {
            setItemNameListener(new ComponentMapping(channelType, props.getBizType()));
        }

        // The view receives the listener and every display flag from props here, before the model
        // mounts.
        getViewImpl().setGetItemNameLisenter(getItemNameListener());
        getViewImpl().setReversed(props.isReversed());
        getViewImpl().setScrollToPositionAlignment(getRuntimeContext().getParam().getString("scrollToPosition"));
        getViewImpl().setMergeTimeInterval(props.getMergeTimeInterval());
        getViewImpl().enableMergeTimeInterval(props.isEnableMergeTimeInterval());
        getViewImpl().enableImmersiveSendTime(props.isEnableImmersiveSendTime());
        getViewImpl().showDivideLine(props.isShowHeaderDivide());

        // The converter and page size must be on the model before its own componentWillMount runs,
        // so that it mounts with them.
        getModelImpl().setMessageVOConverter(mConvert);
        getModelImpl().setPageSize(props.getPageSize());
        getModelImpl().componentWillMount(props, getRuntimeContext());
        // This is usually where the presenter is created, now with the stored props, and it is
        // given the same reversed flag as the view.
        getPresenterImpl().setReversed(props.isReversed());

        // These three extensions are added on every mount, before super.componentWillMount runs.
        addExtension(new MessageFlowMenuFeature());
        addExtension(new ResendDialogFeature()); // 消息重发feature
        //断层消息处理
        addExtension(new LostCursorDialogFeature());

        getViewImpl().setOverScrollBounceConfig(messageFlowProps != null ? messageFlowProps.getOverScrollBounceConfig() : null);

        // The container's mount runs last, after the view, model, presenter and extensions are
        // configured.
        super.componentWillMount(props);
    }

    @Nullable
    @Override
    public AbMessageFlowPresenter getPresenterImpl() {

        if(mMessageFlowPresenter == null){
            // Created once from the current view, the model and messageFlowProps. Props stored
            // later are not passed to an existing presenter.
            mMessageFlowPresenter = new MessageFlowPresenter(getViewImpl() , getModelImpl() , messageFlowProps);
        }
        return mMessageFlowPresenter;
    }

    @Override
    @NonNull
    public AbMessageFlowView getViewImpl() {
        if(messageFlowWidget == null){
            messageFlowWidget = new MessageFlowWidget(this);
        }
        return messageFlowWidget;
    }

    @Nullable
    @Override
    public IMessageVOModel getModelImpl() {
        if(mIMessageVOModel == null){
            mIMessageVOModel = new MessageVOModel();
        }
        return mIMessageVOModel;
    }

    @Override
    public Object getChildProps(String name, MessageFlowContract.Props props) {
        return props;
    }

    @Override
    public void loadSpecificRangeMessage(FetchType fetchType, int pageSize, Map<String, Object> filter, MsgCode locMsgCode, DataCallback<List<Message>> callback) {
        getModelImpl().loadSpecificRangeMessage(fetchType , pageSize ,filter ,locMsgCode , callback);
    }

    @Override
    public void loadMoreMessage(int pageSize  , DataCallback<List<Message>> callback) {
        getModelImpl().loadMoreMessage( pageSize , callback);
    }

    @Override
    public View findViewByPosition(int position) {
        return getViewImpl().findViewByPosition(position);
    }


    @Override
    public boolean getForwardFlag() {
        return getViewImpl().getForwardFlag();
    }

    @Override
    public void notifyDataSetChanged() {
        // The refresh goes through the model rather than the view, so the model decides what to
        // notify.
        getModelImpl().notifyMessageDataChanged();
    }


    /**
     * Sends the message as a new in-memory message; the overload below sends it as an old one.
     */
    @Override
    public void sendMemoryMessage(Message message) {
        mIMessageVOModel.sendMemoryMessage(message);
    }

    @Override
    public void sendOldMemoryMessage(Message message) {
        mIMessageVOModel.sendOldMemoryMessage(message);
    }

    @Override
    public void showGotoChatBottomView(int newMsgCount) {
        getViewImpl().showGotoChatBottomView(newMsgCount);
    }

    @Override
    public void hideGotoChatBottomView() {
        getViewImpl().hideGotoChatBottomView();
    }


    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        getViewImpl().scrollToPositionWithOffset(position, offset);
    }

    @Override
    public List<MessageVO> getMessageVOList() {
        return getModelImpl().getMessageVOList();
    }

    @Override
    public void removeMessageHook(IDataProviderHook dataProviderHook) {
        getModelImpl().removeMessageHook(dataProviderHook);
    }

    @Override
    public void addOnListChangedCallback(OnListChangedCallback onListChangedCallback) {
        getModelImpl().addOnListChangedCallback(onListChangedCallback);
    }

    @Override
    public void showOrHideForward(boolean isShow) {
        getViewImpl().showOrHideForward(isShow);
    }

    @Override
    public void hideGotoNewMsgTopView() {
        getViewImpl().hideGotoNewMsgTopView();
    }

    @Override
    public void addTopMaskView(View v) {
        getViewImpl().addTopMaskView(v);
    }

    @Override
    public void addBottomMaskView(View v, int height) {
        getViewImpl().addBottomMaskView(v,height);
    }

    @Override
    public void removeTopMaskView(View v) {
        getViewImpl().removeTopMaskView(v);
    }

    @Override
    public void removeBottomMaskView(View v) {
        getViewImpl().removeBottomMaskView(v);
    }

    @Override
    public void addOnListChangedStickyCallback(OnListChangedEvent onListChangedEvent) {
        getModelImpl().addOnListChangedStickyCallback(onListChangedEvent);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        getViewImpl().smoothScrollToPosition(position);
    }

    @Override
    public void scrollToBottom() {
        getViewImpl().scrollToBottom();
    }

    @Override
    public void scrollToMessage(MsgCode msgCode) {
        // The only scroll call that goes through the presenter rather than the view, because it
        // works from a message code instead of a position.
        getPresenterImpl().scrollToMessage(msgCode);
    }

    @Override
    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        getViewImpl().addScrollListener(scrollListener);
    }

    @Override
    public void removeScrollListener(RecyclerView.OnScrollListener scrollListener) {
        getViewImpl().removeScrollListener(scrollListener);
    }

    @Override
    public void addRecycleListener(RecyclerView.RecyclerListener recycleListener) {
        getViewImpl().addRecycleListener(recycleListener);
    }

    @Override
    public void removeRecycleListener(RecyclerView.RecyclerListener recycleListener) {
        getViewImpl().removeRecycleListener(recycleListener);
    }

    @Override
    public int getFirstVisiblePosition() {
        return getViewImpl().getFirstVisiblePosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return getViewImpl().getLastVisiblePosition();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getViewImpl().canScrollVertically(direction);
    }

    @Override
    public void setOverScroll(boolean on) {
        getViewImpl().setOverScroll(on);
    }

    @Override
    public void setTag(int key, Object tag) {
        getViewImpl().setTag(key, tag);
    }

    @Override
    public Object getTag(int key) {
        return getViewImpl().getTag(key);
    }

    @Override
    public void showGotoNewMsgTopView(String avator) {
        getViewImpl().showGotoNewMsgTopView(avator);
    }

    @Override
    public void showEmptyView() {
        getViewImpl().showEmptyView();
    }

    /**
     * The view only receives this listener during componentWillMount, so a later call changes only
     * what getItemNameListener returns.
     */
    @Deprecated
    public void setItemNameListener(IGetItemNameListener listener) {
        this.mMapping = listener;
    }

    @Override
    public void showMessageTime() {
        getViewImpl().showMessageTime();
    }

    @Override
    public void hideMessageTime() {
        getViewImpl().hideMessageTime();
    }

    @Override
    public void notifyAllRangeChanged() {
        getViewImpl().notifyAllRangeChanged();
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payloads) {
        getViewImpl().notifyItemRangeChanged(positionStart, itemCount, payloads);
    }

    @Override
    public void selectedMessage(MessageVO vo, boolean select) {
        getModelImpl().selectedMessage(vo, select);
    }

    @Override
    public List<MessageVO> getSelectedMessages() {
        return getModelImpl().getSelectedMessages();
    }

    @Override
    public boolean isMultiChoiceMode() {
        return getViewImpl().isMultiChoiceMode();
    }

    @Override
    public int getVersion() {
        // Always reports version 0.
        return 0;
    }

    public void setMessageDataProvider(MessageDataProvider messageDataProvider) {
        getModelImpl().setMessageDataProvider(messageDataProvider);
    }

    @Override
    public View getFirstVisibleView() {
        return getViewImpl().getFirstVisibleView();
    }

    @Override
    public View getLastVisibleView() {
        return getViewImpl().getLastVisibleView();
    }

    @Override
    public void notifyItemRangeRemoved(int start, int itemCount) {
        // Forwarded to the view's notifyRemoveMessage under a different name.
        getViewImpl().notifyRemoveMessage(start, itemCount);
    }

    @NonNull
    @Override
    public String getName() {
        // Must match NAME in the export annotation.
        return "component.message.chat.flow";
    }

    @Override
    public long getMergeTimeInterval() {
        return getViewImpl().getMergeTimeInterval();
    }

    @Override
    public boolean isEnableMergeTimeInterval() {
        return getViewImpl().isEnableMergeTimeInterval();
    }

    @Override
    public boolean isEnableImmersiveSendTime() {
        // Backed by the view's isImmersiveSendTime.
        return getViewImpl().isImmersiveSendTime();
    }

    @Override
    public boolean getShowTimeFlag() {
        return getViewImpl().getShowTimeFlag();
    }

    @Override
    public Message getMergeMessage(MsgCode msgCode) {
        return getModelImpl().getMergeMessage(msgCode);
    }

    @Override
    public void addMessageHook(IDataProviderHook dataProviderHook) {
        getModelImpl().addMessageHook(dataProviderHook);
    }

    @Override
    public void removeFooterView(View view) {
        getViewImpl().removeFooterView(view);
    }

    @Override
    public void addFooterView(View view) {
        getViewImpl().addFooterView(view);
    }

    @Override
    public int getFooterViewsCount() {
        return getViewImpl().getFooterViewsCount();
    }

    @Override
    public void removeMemoryMessage(MessageVO vo) {
        getModelImpl().removeMemoryMessage(vo);
    }

    @Override
    public void removeHeaderView(View view) {
        getViewImpl().removeHeaderView(view);
    }

    @Override
    public void addHeaderView(View view) {
        getViewImpl().addHeaderView(view);
    }

    @Override
    public int getHeaderViewsCount() {
        return getViewImpl().getHeaderViewsCount();
    }

    @Override
    public void removeFixedHeaderView(View headerView) {
        getViewImpl().removeFixedHeaderView(headerView);
    }

    @Override
    public void addFixedHeaderView(View headerView) {
        getViewImpl().addFixedHeaderView(headerView);
    }

    @Override
    public void setOnComponentCreatedListener(OnComponentCreatedListener onComponentCreatedListener){
        getViewImpl().setOnComponentCreatedListener(onComponentCreatedListener);
    }

    @Override
    public boolean smartReload() {
        // Reads the field without the lazy getter, so this needs the presenter to exist already.
        return mMessageFlowPresenter.smartReload();
     }

    public IGetItemNameListener getItemNameListener() {
        return mMapping;
    }
}
