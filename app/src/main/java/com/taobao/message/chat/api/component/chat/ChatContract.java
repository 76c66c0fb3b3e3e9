// Stand-in for the message SDK interface com.taobao.message.chat.api.component.chat.ChatContract (outside code, not in the tree):
// the chat component (message flow with its input) as its users see it, in the forms the tree's chat components give.
package com.taobao.message.chat.api.component.chat;

import android.view.View;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.composeinput.base.AbMessageFlowWithInputOpenPresenter;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;

import java.util.List;

public interface ChatContract {
    // Raw, as the chat components that implement it extend the raw component group.
    @SuppressWarnings("rawtypes")
    public interface IChat extends IComponentized {
        void addInputHeader(View p0, boolean p1);
        void addInputHeader(View p0, boolean p1, int p2, int p3);
        void addInputHeaderWithAnimation(View p0, boolean p1);
        void assembleComponent(IComponentized p0);
        boolean containInputHeader(String p0);
        boolean dispatch(BubbleEvent<?> p0);
        ExpressionContract.IExpression getExpressionInterface();
        List<FloatViewHolder> getInputHeaders();
        InputContract.IInput getInputInterface();
        MessageFlowContract.IMessageFlow getMessageFlowInterface();
        AbMessageFlowWithInputOpenPresenter getPresenterImpl();
        View getUIView();
        boolean isAudioMode();
        void removeInputHeader(View p0, boolean p1);
        void setChatInputVisibility(boolean p0);
    }
}
