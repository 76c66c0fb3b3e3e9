/*
 * Shows the messages bundled inside one merge-forwarded message as their own message list page.
 * start puts the forwarded MessageVO into the launching Intent, and onCreate reads it back and
 * copies the forward's title into the Intent under KEY_TITLE. onCreate then builds a
 * DynamicContainer, replaces its message flow component with one backed by the forwarded content
 * and the Intent's "conversation" extra, and renders the "mpm_merge_forward_msg_list" page layout.
 */
package com.taobao.message.chat.page.foward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.message.chat.component.mergeforward.MergeForward;
import com.taobao.message.chat.component.mergeforward.MergeMessageListVOModel;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.component.IComponentFactory;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

/**
 * 合并转发消息列表页面
 *
 *
 */
public class MergeForwardMsgListActivity extends MessageBaseActivity implements INeedDynamicContainer {

    public static final String KEY_TITLE = "msgListTitle";
    private static final String MERGE_FORWARD_MESSAGE = "mergeForwardMessage";
    private MergeForward mergeForward;
    private DynamicContainer mContainer;
    private MessageVO mergeForwardMessage;


    public static void start(Context context, Bundle bundle, MessageVO mergeForwardMessage) {
        Intent intent = new Intent(context, MergeForwardMsgListActivity.class);
        intent.putExtra(MERGE_FORWARD_MESSAGE, mergeForwardMessage);
        // The bundle is merged after the message is stored, so a bundle entry keyed
        // "mergeForwardMessage" would replace it.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mergeForwardMessage = (MessageVO) getIntent().getSerializableExtra(MERGE_FORWARD_MESSAGE);
        // The forwarded message's content is assumed to be a MergeForward; any other content type
        // fails this cast.
        mergeForward = (MergeForward) mergeForwardMessage.content;
        // The title goes into the Intent before the container is built, so it is already there for
        // anything that later reads KEY_TITLE from this Intent.
        getIntent().putExtra(KEY_TITLE, mergeForward.title);
        mContainer = new DynamicContainer(this, getIdentifier(), true);
        // Components are injected before render, so the replacement is registered when the layers
        // are rendered.
        injectComponents(mContainer.getComponentFactory());
        PageConfigInfo configInfo = PageConfigManager.get("mpm_merge_forward_msg_list");
        mContainer.render(configInfo.layers);

        setContentView(mContainer.getView());
    }

    private void injectComponents(IComponentFactory componentFactory) {
        // If the caller's bundle has no "conversation" entry, null is passed on to the component.
        Conversation conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        // The replacement is registered under the "DefaultMessageFlowComponent" name.
        componentFactory.injectComponent(new MergeMessageListComponent(mergeForwardMessage, conversation), "DefaultMessageFlowComponent");
    }

    @Override
    public OpenContext getDynamicContainer() {
        // The container is null until onCreate has run.
        return mContainer;
    }

    @Override
    protected void onReady() {

    }

    /**
     * Message flow component whose data comes from the forwarded message instead of a live
     * conversation.
     */
    private static class MergeMessageListComponent extends MessageFlowComponent {
        private IMessageVOModel mIMessageVOModel;
        private Conversation conversation;
        private MessageVO<MergeForward> mergeForwardMessageVO;

        public MergeMessageListComponent(MessageVO<MergeForward> mergeForwardMessage, Conversation conversation) {
            this.mergeForwardMessageVO = mergeForwardMessage;
            this.conversation = conversation;
        }

        @Override
        public IMessageVOModel getModelImpl() {
            // The model is created on first request and the same instance is returned afterwards.
            if (mIMessageVOModel == null) {
                mIMessageVOModel = new MergeMessageListVOModel(mergeForwardMessageVO, conversation);
            }
            return mIMessageVOModel;
        }
    }

}
