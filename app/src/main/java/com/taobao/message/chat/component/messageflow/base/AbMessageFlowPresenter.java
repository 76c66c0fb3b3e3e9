// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.base.AbMessageFlowPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. The message flow's presenter base: a react presenter of the
// flow's state that is also the list callback the message list models (IMessageVOModel) tell about changes of their MessageVO list.
// It names the tree's BaseReactPresenter, MessageFlowContract and MessageVO, so it sits here, not in stubs/.
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import java.util.List;

public abstract class AbMessageFlowPresenter extends BaseReactPresenter<MessageFlowContract.State>
        implements OnListChangedCallback<List<MessageVO>> {
    private boolean mReversed;

    /** Shows what the model holds and starts loading the conversation's messages. */
    public abstract void start();

    /** Clears the list the presenter shows (and the model's data). */
    public abstract void clearData();

    /** Scrolls the list to the message with this code, loading the range around it when it is not held. */
    public abstract void scrollToMessage(MsgCode msgCode);

    /** Reloads the newest page when the list lost part of its messages; true when a reload started. */
    public abstract boolean smartReload();

    public void setReversed(boolean reversed) {
        this.mReversed = reversed;
    }

    public boolean isReversed() {
        return mReversed;
    }
}
