/*
 * Hooks a chat page into split-flow events. On mount it registers a BcChatEventListener with the
 * globally registered BcEventService, built from this feature's account, context, params, target,
 * identity, data source, nick and conversation, and on unmount it removes that same listener.
 * Mount also gives an empty data source the "im_bc" default and installs an audio media provider
 * built from the identity and data source.
 */
package com.taobao.message.uibiz.chat.pass;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.dynamic.ChatConfigManager;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.datasdk.facade.bc.BcEventService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.uibiz.audiorecorder.AudioMediaProviderImpl;

/**
 * bc系统分流逻辑
 */

@ExportExtension
final public class BCEventFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.bcEvent";

    private static final String TAG = "BCEventFeature";

    /**
     * Set only when the event service was available at mount; unmount uses it to unregister
     * exactly that instance, and skips removal while it is null.
     */
    private BcChatEventListener chatEventListener;

    private MessageFlowContract.IMessageFlow mMessageFlow;

    private void addChatEventListener(){
        BcEventService eventService = GlobalContainer.getInstance().get(BcEventService.class);
        if(eventService != null){
            chatEventListener = new BcChatEventListener(
                    mIAccount,
                    mContext,
                    mParam,
                    mTarget,
                    mIdentity,
                    mDataSource,
                    mTargetNick,
                    mConversation
            );
            BcEventService bcEventService = eventService;
            bcEventService.addEventListener(chatEventListener);
        }
    }

    private void removeChatEventListener(){
        BcEventService eventService = GlobalContainer.getInstance().get(BcEventService.class);
        if(eventService != null && chatEventListener != null){
            eventService.removeEventListener(chatEventListener);
        }

    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        removeChatEventListener();
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        addChatEventListener();
        // This runs after addChatEventListener, so the listener keeps the data source as passed
        // in, while the audio provider below gets the defaulted value.
        if(mDataSource == null || mDataSource.isEmpty()){
            mDataSource = "im_bc";
        }
        //设置语音的mediaProvider
        ChatConfigManager.getInstance().setAudioMediaProvider(new AudioMediaProviderImpl(mIdentity,mDataSource));
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
