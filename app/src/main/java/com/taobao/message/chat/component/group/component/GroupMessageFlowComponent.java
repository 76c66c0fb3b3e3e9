/*
 * Group-chat message list component that ties a view, a model and a presenter together and exposes
 * them through the message-flow interface. The view is a MessageFlowWidget created in the
 * constructor, and the model is a GroupMessageVOModel created on first use. The presenter is a
 * GroupMessageFlowPresenter built from the view, the model and the props, so it should first be
 * requested after componentWillMount stores those props. Most interface methods forward to the
 * view for scrolling, headers, masks and time display, or to the model for loading, selection,
 * hooks and memory messages. componentWillMount configures all three from the props and runtime
 * parameters, and componentWillUnmount tears down the model, the stability probe and the shared
 * pre-inflate cache.
 */
package com.taobao.message.chat.component.group.component;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import android.text.TextUtils;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.group.feature.menu.GroupMessageFlowMenuFeature;
import com.taobao.message.chat.component.group.model.GroupMessageVOModel;
import com.taobao.message.chat.component.group.present.GroupMessageFlowPresenter;
import com.taobao.message.chat.component.messageflow.IMessageVOConverter;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowPresenter;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowView;
import com.taobao.message.chat.component.messageflow.base.IGetItemNameListener;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.base.OnComponentCreatedListener;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.base.OnListChangedEvent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.chat.component.messageflow.message.ComponentMapping;
import com.taobao.message.chat.component.messageflow.message.LostCursorDialogFeature;
import com.taobao.message.chat.component.messageflow.preload.processor.MessageViewPreInflateProcessor;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowSelriTiaHook;
import com.taobao.message.chat.component.messageflow.view.MessageFlowWidget;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@ExportComponent(name = GroupMessageFlowComponent.NAME,preload = true)
public class GroupMessageFlowComponent extends BaseComponentGroup<MessageFlowContract.Props,
        MessageFlowContract.State,
        AbMessageFlowView, AbMessageFlowPresenter, IMessageVOModel> implements MessageFlowContract.IMessageFlow {
    /**
     * getName reports NAME, so ID is not what this component registers or answers with.
     */
    public static final String ID = "DefaultMessageFlowComponent";
    public static final String NAME = "component.message.group.flow";
    /**
     * Item-name mapping passed to the view; componentWillMount fills it with a ComponentMapping
     * only when nothing was set beforehand.
     */
    private IGetItemNameListener mMapping;
    private IMessageVOConverter mConvert;
    private IMessageVOModel mIMessageVOModel;
    private AbMessageFlowView messageFlowWidget;
    /**
     * Created lazily by getPresenterImpl; smartReload reads this field directly, so it is null
     * until the presenter has been requested once.
     */
    private AbMessageFlowPresenter mMessageFlowPresenter;
    /**
     * Stored by componentWillMount before the presenter is first built, because the presenter
     * constructor receives this value.
     */
    private MessageFlowContract.Props messageFlowProps;
    /**
     * Stability probe keyed by conversation and container; it stays null until the first mount and
     * is reused after that.
     */
    private MessageFlowSelriTiaHook mMessageFlowSelriTiaHook;

    public GroupMessageFlowComponent() {
        // Creates the view eagerly so that later getViewImpl calls return the same widget;
        // MessageFlowWidget receives this component as its host.
        getViewImpl();
    }

    private void initSelriTiaHook(String cacheKey, int bizType) {
        // Creates the hook only once, so later calls with a different key or bizType keep the
        // first hook.
        if (mMessageFlowSelriTiaHook == null) {
            mMessageFlowSelriTiaHook = new MessageFlowSelriTiaHook(cacheKey, bizType);
        }
    }

    @Override
    public void componentWillUnmount() {
        // The base class unmounts first; then the model is destroyed, the probe is told the flow
        // has exited, and the pre-inflate cache is cleared.
        super.componentWillUnmount();
        getModelImpl().onDestroy();
        if (mMessageFlowSelriTiaHook != null) {
            mMessageFlowSelriTiaHook.onExit();
        }
        // The processor is a process-wide singleton, so clearing it here drops pre-inflated views
        // for every message flow, not only this one.
        MessageViewPreInflateProcessor.getInstance().clear();
    }

    @Override
    public MessageVO convertMessage(Message message) {
        // Null input returns null without reaching the converter.
        if (message == null) {
            return null;
        } else {
            // Reuses the list converter by wrapping the single message in a one-element list; if
            // the converter yields nothing, the method falls through and returns null.
            List<MessageVO> messages = getModelImpl().getMessageVOConverter().convert(Arrays.asList(message));
            if (!messages.isEmpty()) {
                return messages.get(0);
            }
        }
        return null;
    }

    @Override
    public void enterMultiChoiceMode(boolean isMultiChoiceMode) {
        // The model's selection is cleared whether the mode is being entered or left, so no
        // selection carries over between sessions.
        getViewImpl().enterMultiChoiceMode(isMultiChoiceMode);
        getModelImpl().clearSelectedMessages();
    }

    /**
     * 用于稳定性探针，记录current CacheKey
     */
    public String getMessageFlowSelriTiaHookCacheKey() {
        // Returns an empty string when no probe has been created yet, that is, before the first
        // componentWillMount.
        if(mMessageFlowSelriTiaHook != null) {
            return mMessageFlowSelriTiaHook.getCacheKey();
        }
        return "";
    }

    /**
     * 将临时的MemoryMessage交给model插入到message list当中
     *
     * @param message MessageVO
     */
    @Override
    public void sendMemoryMessage(MessageVO message) {
        // Reads the model field directly rather than through getModelImpl, so it relies on the
        // model already existing, as it does once componentWillMount has run.
        mIMessageVOModel.sendMemoryMessage(message);
    }

    /**
     * 将临时的MemoryMessage交给model按旧方式插入到message list当中
     *
     * @param message MessageVO
     */
    @Override
    public void sendOldMemoryMessage(MessageVO message) {
        mIMessageVOModel.sendOldMemoryMessage(message);
    }

    @Override
    public void setBackground(String backgroundImage, int backgroundColor) {
        // A null or empty image name leaves the current background image as it is.
        if (!TextUtils.isEmpty(backgroundImage)) {
            getViewImpl().setBackgroundImage(backgroundImage);
        }

        // A color of 0 is treated as "no color given", so a color int of 0 cannot be applied
        // through this method and the previous color stays.
        if (backgroundColor != 0) {
            getViewImpl().setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void showGotoNewMsgTopView(int hidepos) {
        getViewImpl().showGotoNewMsgTopView(hidepos);
    }

    @Override
    public void componentWillMount(@NonNull MessageFlowContract.Props props) {
        // The probe cache key is the conversation code joined with the container id. For example,
        // code "abc" with containerUniqueId 7 gives "abc7", and a missing id gives "abc-1". The
        // key is fixed on first mount because initSelriTiaHook keeps an existing hook.
        initSelriTiaHook(getRuntimeContext().getParam().getString("conversation_code") + getRuntimeContext().getParam().getInt("containerUniqueId", -1),
                props.getBizType());
        // Must be stored before getPresenterImpl is called further down, because the lazily built
        // presenter captures this reference in its constructor.
        this.messageFlowProps = props;
        AccountContainer.getInstance().getAccount(getRuntimeContext().getIdentifier());
        props.getChannelType();
        // A mapping set through setItemNameListener before mount takes priority; otherwise the
        // default mapping for the "im_bc" scheme and this bizType is used.
        if (this.getItemNameListener() == null) {
            this.setItemNameListener(new ComponentMapping("im_bc", props.getBizType()));
        }
        getViewImpl().setGetItemNameLisenter(getItemNameListener());
        getViewImpl().setReversed(props.isReversed());

        //指定滚动定位时的对齐方式
        String scrollToPositionAlignment = getRuntimeContext().getParam().getString("scrollToPosition");
        // The alignment comes from the runtime "scrollToPosition" parameter and may be null when
        // the caller did not pass it.
        getViewImpl().setScrollToPositionAlignment(scrollToPositionAlignment);

        getViewImpl().setMergeTimeInterval(props.getMergeTimeInterval());
        getViewImpl().enableMergeTimeInterval(props.isEnableMergeTimeInterval());
        getViewImpl().enableImmersiveSendTime(props.isEnableImmersiveSendTime());
        //是否显示header上方的分割线
        getViewImpl().showDivideLine(props.isShowHeaderDivide());
        // The page size is set before the model's own componentWillMount, so the model already has
        // it when it starts.
        getModelImpl().setPageSize(props.getPageSize());
        getModelImpl().componentWillMount(props, getRuntimeContext());
        // This is normally the first call that builds the presenter, and so the point where it
        // takes the view, the model and the stored props.
        getPresenterImpl().setReversed(props.isReversed());

        // Extensions are added before super.componentWillMount so that they exist when the base
        // class finishes mounting.
        addExtension(new GroupMessageFlowMenuFeature());
        addExtension(new LostCursorDialogFeature()); // Cursor丢失时的弹窗提示
        getViewImpl().setOverScrollBounceConfig(messageFlowProps != null ? messageFlowProps.getOverScrollBounceConfig() : null);
        super.componentWillMount(props);
    }

    @Override
    @Nullable
    public IMessageVOModel getModelImpl() {
        // Lazily creates the group model on first access; every model-backed method in this class
        // shares this one instance.
        if (mIMessageVOModel == null) {
            mIMessageVOModel = new GroupMessageVOModel();
        }
        return mIMessageVOModel;
    }

    @Override
    @Nullable
    public AbMessageFlowPresenter getPresenterImpl() {
        if (mMessageFlowPresenter == null) {
            // If this runs before componentWillMount, the presenter is built with null props and
            // keeps them, because later calls return the cached instance.
            mMessageFlowPresenter = new GroupMessageFlowPresenter(getViewImpl(), getModelImpl(), messageFlowProps);
        }
        return mMessageFlowPresenter;
    }

    @Override
    @NonNull
    public AbMessageFlowView getViewImpl() {
        // A fallback only; the constructor has already created the widget, so this branch runs
        // only if the field is null at that point.
        if (messageFlowWidget == null) {
            messageFlowWidget = new MessageFlowWidget(this);
        }
        return messageFlowWidget;
    }

    /**
     * Sends the message as a new in-memory message; the overload below sends it as an old one.
     */
    @Override
    public void sendMemoryMessage(Message message) {
        // Like the MessageVO overload, this uses the model field directly and expects the model to
        // exist already.
        mIMessageVOModel.sendMemoryMessage(message);
    }

    @Override
    public void sendOldMemoryMessage(Message message) {
        mIMessageVOModel.sendOldMemoryMessage(message);
    }

    @Override
    public void showGotoNewMsgTopView(String hintNumber) {
        getViewImpl().showGotoNewMsgTopView(hintNumber);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getViewImpl().canScrollVertically(direction);
    }

    @Override
    public void addBottomMaskView(View bottomMaskView, int height) {
        getViewImpl().addBottomMaskView(bottomMaskView, height);
    }

    @Override
    public void addFixedHeaderView(View headerView) {
        getViewImpl().addFixedHeaderView(headerView);
    }

    @Override
    public void addFooterView(View footerView) {
        getViewImpl().addFooterView(footerView);
    }

    @Override
    public void addHeaderView(View headerView) {
        getViewImpl().addHeaderView(headerView);
    }

    @Override
    public void addMessageHook(IDataProviderHook hook) {
        getModelImpl().addMessageHook(hook);
    }

    @Override
    public void addOnListChangedCallback(OnListChangedCallback listChangedCallback) {
        getModelImpl().addOnListChangedCallback(listChangedCallback);
    }

    @Override
    public void addOnListChangedStickyCallback(OnListChangedEvent listChangedCallback) {
        getModelImpl().addOnListChangedStickyCallback(listChangedCallback);
    }

    @Override
    public void addRecycleListener(RecyclerView.RecyclerListener listener) {
        getViewImpl().addRecycleListener(listener);
    }

    @Override
    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        getViewImpl().addScrollListener(scrollListener);
    }

    @Override
    public void addTopMaskView(View topMaskView) {
        getViewImpl().addTopMaskView(topMaskView);
    }

    @Override
    public View findViewByPosition(int position) {
        return getViewImpl().findViewByPosition(position);
    }

    /**
     * Every child receives the same props object, whatever key is asked for.
     */
    @Override
    public Object getChildProps(String key, MessageFlowContract.Props props) {
        return props;
    }

    @Override
    public int getFirstVisiblePosition() {
        return getViewImpl().getFirstVisiblePosition();
    }

    @Override
    public View getFirstVisibleView() {
        return getViewImpl().getFirstVisibleView();
    }

    @Override
    public int getFooterViewsCount() {
        return getViewImpl().getFooterViewsCount();
    }

    @Override
    public boolean getForwardFlag() {
        return getViewImpl().getForwardFlag();
    }

    @Override
    public int getHeaderViewsCount() {
        return getViewImpl().getHeaderViewsCount();
    }

    /**
     * Returns the mapping from setItemNameListener or from componentWillMount, or null before
     * either has run.
     */
    public IGetItemNameListener getItemNameListener() {
        return mMapping;
    }

    @Override
    public int getLastVisiblePosition() {
        return getViewImpl().getLastVisiblePosition();
    }

    @Override
    public View getLastVisibleView() {
        return getViewImpl().getLastVisibleView();
    }

    @Override
    public Message getMergeMessage(MsgCode messageId) {
        return getModelImpl().getMergeMessage(messageId);
    }

    @Override
    public long getMergeTimeInterval() {
        return getViewImpl().getMergeTimeInterval();
    }

    @Override
    public List<MessageVO> getMessageVOList() {
        return getModelImpl().getMessageVOList();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public List<MessageVO> getSelectedMessages() {
        return getModelImpl().getSelectedMessages();
    }

    @Override
    public boolean getShowTimeFlag() {
        return getViewImpl().getShowTimeFlag();
    }

    @Override
    public Object getTag(int key) {
        return getViewImpl().getTag(key);
    }

    @Override
    public int getVersion() {
        // The version is fixed at 0 for this component.
        return 0;
    }

    @Override
    public void hideGotoChatBottomView() {
        getViewImpl().hideGotoChatBottomView();
    }

    @Override
    public void hideGotoNewMsgTopView() {
        getViewImpl().hideGotoNewMsgTopView();
    }

    @Override
    public void hideMessageTime() {
        getViewImpl().hideMessageTime();
    }

    @Override
    public boolean isEnableImmersiveSendTime() {
        return getViewImpl().isImmersiveSendTime();
    }

    @Override
    public boolean isEnableMergeTimeInterval() {
        return getViewImpl().isEnableMergeTimeInterval();
    }

    @Override
    public boolean isMultiChoiceMode() {
        return getViewImpl().isMultiChoiceMode();
    }

    @Override
    public void loadMoreMessage(int count, DataCallback<List<Message>> callback) {
        // Paging is handled entirely by the model; results arrive through the callback, not as a
        // return value.
        getModelImpl().loadMoreMessage(count, callback);
    }

    @Override
    public void loadSpecificRangeMessage(FetchType type, int count, Map<String, Object> extParam, MsgCode messageId, DataCallback<List<Message>> callback) {
        // Forwards the fetch type, count, extra parameters and anchor message code to the model
        // unchanged.
        getModelImpl().loadSpecificRangeMessage(type, count, extParam, messageId, callback);
    }

    @Override
    public void notifyAllRangeChanged() {
        // This is a view-level refresh, whereas notifyDataSetChanged below goes through the model.
        getViewImpl().notifyAllRangeChanged();

    }

    @Override
    public void notifyDataSetChanged() {
        // Routed through the model so that the list data is refreshed there, rather than only
        // redrawing the view.
        getModelImpl().notifyMessageDataChanged();
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payloads) {
        getViewImpl().notifyItemRangeChanged(positionStart, itemCount, payloads);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        // The view's own method for this is notifyRemoveMessage; start and count are passed
        // through unchanged.
        getViewImpl().notifyRemoveMessage(positionStart, itemCount);
    }

    @Override
    public void removeBottomMaskView(View bottomMaskView) {
        getViewImpl().removeBottomMaskView(bottomMaskView);
    }

    @Override
    public void removeFixedHeaderView(View headerView) {
        getViewImpl().removeFixedHeaderView(headerView);
    }

    @Override
    public void removeFooterView(View footerView) {
        getViewImpl().removeFooterView(footerView);
    }

    @Override
    public void removeHeaderView(View headerView) {
        getViewImpl().removeHeaderView(headerView);
    }

    @Override
    public void removeMemoryMessage(MessageVO messageId) {
        // Despite the parameter name, the model receives the whole MessageVO to remove.
        getModelImpl().removeMemoryMessage(messageId);
    }

    @Override
    public void removeMessageHook(IDataProviderHook hook) {
        getModelImpl().removeMessageHook(hook);
    }

    @Override
    public void removeRecycleListener(RecyclerView.RecyclerListener listener) {
        getViewImpl().removeRecycleListener(listener);
    }

    @Override
    public void removeScrollListener(RecyclerView.OnScrollListener scrollListener) {
        getViewImpl().removeScrollListener(scrollListener);
    }

    @Override
    public void removeTopMaskView(View topMaskView) {
        getViewImpl().removeTopMaskView(topMaskView);
    }

    @Override
    public void scrollToBottom() {
        getViewImpl().scrollToBottom();
    }

    @Override
    public void scrollToMessage(MsgCode msgCode) {
        // Routed through the presenter rather than the view, because only a message code is given
        // and not a list position.
        getPresenterImpl().scrollToMessage(msgCode);
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        getViewImpl().scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void selectedMessage(MessageVO messageVO, boolean isSelected) {
        // Selection state lives in the model, which is also what getSelectedMessages reads and
        // enterMultiChoiceMode clears.
        getModelImpl().selectedMessage(messageVO, isSelected);
    }

    @Deprecated
    public void setItemNameListener(IGetItemNameListener mapping) {
        this.mMapping = mapping;
    }

    public void setMessageDataProvider(MessageDataProvider messageDataProvider) {
        // Hands the provider to the model, creating the model first if it does not exist yet.
        getModelImpl().setMessageDataProvider(messageDataProvider);
    }

    @Override
    public void setOnComponentCreatedListener(OnComponentCreatedListener onComponentCreatedListener) {
        getViewImpl().setOnComponentCreatedListener(onComponentCreatedListener);
    }

    @Override
    public void setOverScroll(boolean supportOverScroll) {
        getViewImpl().setOverScroll(supportOverScroll);
    }

    @Override
    public void setTag(int id, Object tag) {
        getViewImpl().setTag(id, tag);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        getViewImpl().setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void showEmptyView() {
        getViewImpl().showEmptyView();
    }

    @Override
    public void showGotoChatBottomView(int unReadNumber) {
        getViewImpl().showGotoChatBottomView(unReadNumber);
    }

    @Override
    public void showMessageTime() {
        getViewImpl().showMessageTime();
    }

    @Override
    public void showOrHideForward(boolean show) {
        getViewImpl().showOrHideForward(show);
    }

    @Override
    public boolean smartReload() {
        // Reads the presenter field directly, so it needs getPresenterImpl to have run first
        // (componentWillMount does this); the result is whatever the presenter reports.
        return mMessageFlowPresenter.smartReload();
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Unlike scrollToPositionWithOffset, this animates the scroll and takes no offset.
        getViewImpl().smoothScrollToPosition(position);
    }
}
