// Stand-in for the message SDK class com.taobao.message.chat.message.loading.LoadingMessageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.loading;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
// The message-flow row shown while messages load, under the name the chat's component table gives it; the stand-in
// supports no message type and binds nothing.
public class LoadingMessageView extends BizMessageView<Object, RecyclerView.ViewHolder> {
    @Override
    protected RecyclerView.ViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) { return null; }
    @Override
    protected void onBindContentHolder(RecyclerView.ViewHolder holder, MessageVO<Object> messageVO, int position) { }
    @Override
    public BaseReactView<BaseState> getViewImpl() { return null; }
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() { return null; }
    @Override
    public MessageFlowContract.Interface getParentComponent() { return null; }
    @Override
    public String getName() { return "component.message.flowItem.loading"; }
    @Override
    public int getVersion() { return 0; }
    @Override
    public boolean isSupportType(MessageVO messageVO) { return false; }
}
