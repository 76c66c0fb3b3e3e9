/*
 * Shows or hides new-message and go-to-bottom tips in a chat page in response to message-flow
 * bubble events. Once the DefaultChatComponent is available, initComponent builds a
 * MessageNotifyHelper and records the message flow's initial message code. Page pause and resume
 * then stop and restart the helper's monitoring. Whether that code is present decides between the
 * helper's tips and the message flow's own go-to-bottom view with an unread count. Events that
 * arrive before initialization pass to the superclass without changing any tip.
 */
package com.taobao.message.chat.component.chat.notify;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

/**
 * Description : 新消息通知组件
 */
@ExportExtension
public class NewMsgNotifyFeature extends ChatBizFeature {

    public static final String EVENT_NEW_COMM_MSG = "event.message.chat.newCommentMsg";
    public static final String NAME = "extension.message.chat.newMsgNotify";
    private static final String TAG = "NewMsgNotifyFeature";
    private MessageNotifyHelper mMessageNotifyHelper;
    /**
     * Null when the chat has no initial message code, and also before initComponent has run. A
     * non-null value moves goToBottom and arrive handling from the helper's tips to the message
     * flow's go-to-bottom view.
     */
    private MsgCode mInitCode;
    /**
     * Counts messages that arrived away from the bottom. It is cleared by an arrive event with
     * boolArg0 set, or when goToBottom runs while an init code is present.
     */
    private int mUnreadNumber = 0;
    private ChatContract.IChat mComponent;

    private void initComponent(ChatContract.IChat component) throws Exception{
        // True when the page was opened with a messageId or clientId parameter; the helper
        // receives it as its special-case flag.
        boolean haveSpecialCase = mParam.containsKey("messageId")
                || mParam.containsKey("clientId");
        //初始化notifyHelper
        mMessageNotifyHelper = new MessageNotifyHelper(component, mConversation, mIdentity, mDataSource, haveSpecialCase);
        MessageFlowContract.Interface messageFlow = (MessageFlowContract.Interface) component.getMessageFlowInterface();
        // Assumes the message flow interface is also an AbsComponent whose props are
        // MessageFlowContract.Props. A failed cast throws before mComponent is set.
        mInitCode = ((MessageFlowContract.Props) ((AbsComponent)messageFlow).getProps()).getInitMsgCode();
        mComponent = component;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        // Null or nameless events return false here without reaching the superclass; every other
        // path ends in super.handleEvent.
        if (event == null || TextUtils.isEmpty(event.name)) {
            return false;
        }
        switch (event.name) {
            case "event.message.msgflow.listScrollIdle":
                if (mMessageNotifyHelper != null){
                    mMessageNotifyHelper.checkAndHideUnReadNewMsgTips();
                    mMessageNotifyHelper.showNewComingMsgTips();
                }
                break;
            case "event.message.msgflow.scrollToBottom":
                if (mMessageNotifyHelper != null){
                    mMessageNotifyHelper.hideScrollToBottomTips();
                }
                break;
            case "event.message.msgflow.scrollToTopUnreadMsg":
                if (mMessageNotifyHelper != null){
                    mMessageNotifyHelper.scrollToTargetMsg(null);
                }
                break;
            case "event.message.msgflow.goToBottom":
                // With no init code the helper does the jump. Otherwise any pending unread count
                // is announced once with EVENT_NEW_COMM_MSG and cleared, and then the list is
                // reloaded or scrolled.
                if (allowUnreadAndBottomTips()){
                    if (mMessageNotifyHelper != null){
                        mMessageNotifyHelper.scrollToBottom();
                    }
                } else{
                    if (mUnreadNumber > 0){
                        if (mComponent != null) {
                            mComponent.dispatch(new BubbleEvent(EVENT_NEW_COMM_MSG));
                        }
                        mUnreadNumber = 0;
                    }

                    if (mComponent != null && mComponent.getMessageFlowInterface() != null) {
                        // A false result from smartReload is treated as no reload, so a plain
                        // scroll to the bottom is done instead.
                        if (!mComponent.getMessageFlowInterface().smartReload()) {
                            mComponent.getMessageFlowInterface().scrollToBottom();
                        }
                    }
                }
                break;
            case "event.message.msgflow.arrive":
                if (mComponent == null) {
                    return super.handleEvent(event);
                }
                MessageFlowContract.Interface mFlow = (MessageFlowContract.Interface) mComponent.getMessageFlowInterface();
                if (mFlow == null) {
                    return super.handleEvent(event);
                }
                // boolArg0 set clears the count and hides the go-to-bottom view. Otherwise the
                // count grows, so three such arrivals show 3, but the view is shown only when an
                // init code is present.
                if (event.boolArg0) {
                    mUnreadNumber = 0;
                    mFlow.hideGotoChatBottomView();
                } else {
                    mUnreadNumber += 1;
                    if (!allowUnreadAndBottomTips()) {
                        mFlow.showGotoChatBottomView(mUnreadNumber);
                    }
                }
                break;

        }
        return super.handleEvent(event);
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup group) {
        super.componentWillMount(group);
        // initComponent runs when the chat component becomes available; errors on this stream are
        // only logged.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
                .subscribe(this::initComponent, throwable -> {
            MessageLog.e(TAG, throwable.toString());
        }));
        // Both lifecycle cases are skipped until initComponent has created the helper.
        mDisposables.add(mRuntimeContext.getPageLifecycle().subscribe(lifecycle -> {
            switch (lifecycle){
                case PAGE_PAUSE:
                    if (mMessageNotifyHelper != null) {
                        mMessageNotifyHelper.stopMonitor();
                    }
                    break;
                case PAGE_RESUME:
                    if (mMessageNotifyHelper != null) {
                        mMessageNotifyHelper.startMonitor();
                    }
                    break;
            }
        }));
    }

    private boolean allowUnreadAndBottomTips() {
        return mInitCode == null;
    }

    @Override
    public long delayInitTime() {
        return 300;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
