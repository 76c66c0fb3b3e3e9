// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VoiceHintMessageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

// The message view of the voice-call hint, registered as a message-flow component under NAME. The SDK's drawing of it is not
// here: its messages get an empty content row.
public class VoiceHintMessageView extends BizMessageView<Object, RecyclerView.ViewHolder> {
    public static final String NAME = "component.message.flowItem.voicehint";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    protected void onBindContentHolder(RecyclerView.ViewHolder holder, MessageVO<Object> messageVO, int position) {
    }
}
