// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.MessageFlowAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside its user, because it
// extends the tree's ComponentizedListAdapter, which stubs/ cannot compile alone.
// The message flow's list adapter: each message is shown by the list item component that the item-name listener names
// for it, or by the degrade view when none is named or made.
package com.taobao.message.chat.component.messageflow.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.component.messageflow.base.IGetItemNameListener;
import com.taobao.message.chat.component.messageflow.base.OnComponentCreatedListener;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.degrade.DegradeMessageView;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.componentizedlist.ComponentizedListAdapter;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;

public class MessageFlowAdapter extends ComponentizedListAdapter<MessageVO> {

    private OnComponentCreatedListener mOnComponentCreatedListener;
    private IGetItemNameListener mGetItemNameListener;
    private DegradeMessageView mDegradeItem;

    public MessageFlowAdapter(RuntimeContext runtimeContext, AbsComponentGroup componentGroup) {
        super(runtimeContext, componentGroup);
    }

    public void setOnComponentCreatedListener(OnComponentCreatedListener listener) {
        this.mOnComponentCreatedListener = listener;
    }

    public void setGetItemNameListener(IGetItemNameListener listener) {
        this.mGetItemNameListener = listener;
    }

    /** A message's id is its hash, which follows the message's code, so it stays the same across data refreshes. */
    @Override
    public long getItemId(int position) {
        MessageVO messageVO = mData.get(position);
        return messageVO == null ? position : messageVO.hashCode();
    }

    @Nullable
    @Override
    public String getItemName(MessageVO data) {
        return mGetItemNameListener == null || data == null ? null : mGetItemNameListener.getItemName(data);
    }

    @NonNull
    @Override
    public IComponentizedListItem degradeItem(@Nullable String failedName, @Nullable MessageVO data) {
        if (mDegradeItem == null) {
            mDegradeItem = new DegradeMessageView();
        }
        return mDegradeItem;
    }

    @Override
    public void onComponentCreated(IComponentizedListItem item) {
        if (mOnComponentCreatedListener != null) {
            mOnComponentCreatedListener.onComponentCreated(item);
        }
    }
}
