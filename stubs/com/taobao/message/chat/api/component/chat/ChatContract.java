// Stand-in for the message SDK interface com.taobao.message.chat.api.component.chat.ChatContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.api.component.chat;

import android.view.View;
import com.taobao.message.chat.component.composeinput.base.AbMessageFlowWithInputOpenPresenter;

public interface ChatContract {
    public interface IChat {
        void addInputHeader(Object p0, Object p1);
        void addInputHeader(Object p0, boolean p1);
        void addInputHeader(View p0, boolean p1);
        void addInputHeader(View p0, boolean p1, int p2, int p3);
        void addInputHeaderWithAnimation(View p0, boolean p1);
        void assembleComponent(Object p0);
        boolean containInputHeader(String p0);
        void dispatch(Object p0);
        Object getExpressionInterface();
        Object getInputHeaders();
        Object getInputInterface();
        Object getMessageFlowInterface();
        AbMessageFlowWithInputOpenPresenter getPresenterImpl();
        View getUIView();
        boolean isAudioMode();
        Object removeInputHeader(Object p0, boolean p1);
        void removeInputHeader(View p0, boolean p1);
        void setChatInputVisibility(boolean p0);
    }
}
