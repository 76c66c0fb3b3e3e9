/*
 * Checks message read status whenever the chat's message list stops scrolling. At mount it waits
 * for the component with id "DefaultChatComponent", then stores its message flow and wraps it in a
 * BcMessageReadHelper. handleEvent calls checkMessageReadStatus on each
 * "event.message.msgflow.listScrollIdle" event. Until the flow has been bound, those events return
 * false without reaching the superclass.
 */
package com.taobao.message.uibiz.chat.feature;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;

@ExportExtension
public class MsgReadFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.msgRead";

    /**
     * Runs on every emission of the chat component, and each run replaces both the flow and the
     * helper.
     */
    private void bindMessageFlow(ChatContract.IChat iChat) throws Exception {
        msgFlowComponent = iChat.getMessageFlowInterface();
        msgReadHelper = new BcMessageReadHelper(msgFlowComponent, mIdentity, mDataSource);
    }


    private MessageFlowContract.IMessageFlow msgFlowComponent;
    private BcMessageReadHelper msgReadHelper;

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if (CommonBizFeature.equalsEvent(bubbleEvent, "event.message.msgflow.listScrollIdle")) {
            if (msgFlowComponent == null) {
                return false;
            } else if (msgReadHelper == null) {
                msgReadHelper = new BcMessageReadHelper(msgFlowComponent, mIdentity, mDataSource);
            }

            msgReadHelper.checkMessageReadStatus();
        }
        // Every other event, and a scroll-idle event once handled, still passes to the superclass
        // handler.
        return super.handleEvent(bubbleEvent);
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);

        // The subscription is kept in the inherited mDisposables.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
                .subscribe(this::bindMessageFlow));
    }
}
