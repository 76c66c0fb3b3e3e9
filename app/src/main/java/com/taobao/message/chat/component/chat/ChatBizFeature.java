/*
 * A base for chat features bound to a component group, which caches the chat identifiers the page
 * was opened with. When the group mounts, componentWillMount calls the parent first, keeps the
 * group in mComponent, and then reads the ccode, conversation code, Conversation and target nick
 * from its runtime context's params. When it unmounts, componentWillUnmount calls the parent and
 * then clears the inherited mDisposables. Subclasses that override either hook must call super, as
 * @CallSuper requires.
 */
package com.taobao.message.chat.component.chat;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.io.Serializable;

public abstract class ChatBizFeature extends CommonBizFeature<AbsComponentGroup> {
    private static final String TAG = "ChatBizFeature";
    protected String mCCode;
    protected String mConversationCode;
    public AbsComponentGroup mComponent;
    protected Conversation mConversation;
    protected String mTargetNick;

    /**
     * Reads the values by the ChatConstants keys. A conversation value that is not a Conversation,
     * null included, is only logged, so mConversation keeps its earlier value and stays null on a
     * first mount.
     */
    private void initData(RuntimeContext context) {
        mCCode = context.getParam().getString(ChatConstants.KEY_CCODE);
        mConversationCode = context.getParam().getString(ChatConstants.KEY_CONVERSATION_CODE);
        Serializable serializable =  context.getParam().getSerializable(ChatConstants.KEY_CONVERSATION);
        if(serializable instanceof Conversation){
            mConversation = (Conversation) serializable;
        } else {
            MessageLog.e(TAG, "props中的conversation竟然不是Conversation类型！" + serializable);
        }
        mTargetNick = context.getParam().getString(ChatConstants.KEY_TARGET_NICK);
    }

    @CallSuper
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // This runs after the parent's unmount, so the disposables are cleared on every unmount
        // even when a subclass adds no cleanup of its own.
        mDisposables.clear();
    }

    @CallSuper
    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        mComponent = component;
        // This needs mComponent to be set and the parent mount done first, because the values come
        // from this group's runtime context.
        initData(component.getRuntimeContext());
    }

}
