// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.MessageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's classes it
// names (the container framework's AbsComponent and IComponentizedListItem, MessageFlowContract, MessageVO, the mvp
// types), because stubs/ cannot compile them alone.
// The base of the message bubble views: a component of the message flow (props MessageFlowContract.Props) and an item
// of its list. A view makes its content holder (onCreateContentHolder) and binds a message to it (onBindContentHolder).
package com.taobao.message.chat.component.messageflow.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

public abstract class MessageView<CONTENT, VH extends RecyclerView.ViewHolder>
        extends AbsComponent<MessageFlowContract.Props>
        implements IComponentizedListItem<MessageVO<CONTENT>, MessageFlowContract.Props> {

    private boolean mMarkReadAuto = true;

    /** The message flow this view sits in; set when the view mounts. */
    protected MessageFlowContract.Interface messageFlow;

    /** The item types of this view's left-side and right-side bubbles, as the subclass allots them. */
    protected int mLeftLayoutType;
    protected int mRightLayoutType;
    private boolean mLayoutTypesAllotted;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        messageFlow = getParentComponent();
    }

    protected abstract BaseReactView<BaseState> getViewImpl();

    protected abstract BaseReactPresenter<BaseState> getPresenterImpl();

    protected abstract Object getModelImpl();

    /** Makes the holder of the bubble's content; {@code parent} gives the layout parameters (not attached to). */
    protected abstract VH onCreateContentHolder(RelativeLayout parent, int viewType);

    protected abstract void onBindContentHolder(VH holder, MessageVO<CONTENT> messageVO, int position);

    /** A bubble view has no view of its own: its holders are made per message, in the flow's list. */
    @Override
    public View getUIView() {
        return null;
    }

    /** The message flow this view sits in, when its parent is one. */
    public MessageFlowContract.Interface getParentComponent() {
        Object parent = getParent();
        return parent instanceof MessageFlowContract.Interface ? (MessageFlowContract.Interface) parent : null;
    }

    /** A view that does not say otherwise shows the messages the flow maps to it. */
    public boolean isSupportType(MessageVO messageVO) {
        return messageVO != null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout content = new RelativeLayout(parent.getContext());
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return onCreateContentHolder(content, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MessageVO<CONTENT> messageVO, int position) {
        onBindContentHolder((VH) holder, messageVO, position);
    }

    /** A received message (head type 1) shows in the left-side bubble, any other in the right-side one; each side's type is allotted once. */
    @Override
    public int getItemViewType(MessageVO<CONTENT> messageVO, @NonNull IComponentizedListItem.ItemViewTypeHelper helper) {
        if (!mLayoutTypesAllotted) {
            mLeftLayoutType = helper.allocateItemType();
            mRightLayoutType = helper.allocateItemType();
            mLayoutTypesAllotted = true;
        }
        return messageVO.headType == 1 ? mLeftLayoutType : mRightLayoutType;
    }

    public boolean isMarkReadAuto() {
        return mMarkReadAuto;
    }

    /** Whether bound messages are marked read as they are shown. */
    public void setMarkReadAuto(boolean markReadAuto) {
        this.mMarkReadAuto = markReadAuto;
    }
}
