/*
 * Chat feature that attaches an IDataProviderHook to the chat's message flow while the chat
 * component is mounted. On mount it waits for "DefaultChatComponent", takes its message flow and
 * adds the hook found in GlobalContainer for this identity and data source. On unmount it removes
 * that hook again.
 */
package com.taobao.message.feature.cc;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.dataprovider.IDataProviderHook;

import io.reactivex.functions.Consumer;

@ExportExtension
public class MsgCompatWeexFeature extends ChatBizFeature {
    private MessageFlowContract.IMessageFlow mComponent;
    private IDataProviderHook mHook;

    public static final String NAME="extension.message.chat.msgCompatWeex";
    public MsgCompatWeexFeature(){
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if(mComponent != null && mHook != null){
            mComponent.removeMessageHook(mHook);
        }
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup absComponentGroup) {
        super.componentWillMount(absComponentGroup);
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class).subscribe(new Consumer<ChatContract.IChat>() {
            @Override
            public void accept(ChatContract.IChat iChat) throws Exception {
                // mComponent is kept even if no hook is found; unmount then skips removal because
                // both must be non-null.
                mComponent = iChat.getMessageFlowInterface();
                mHook = GlobalContainer.getInstance().get(IDataProviderHook.class,mIdentity, mDataSource);
                if(mHook != null) {
                    mComponent.addMessageHook(mHook);
                }
            }
        }));
    }

    @Override
    public long delayInitTime() {
        // Fixed value reported to the framework's delayed initialisation; its unit is defined by
        // the caller of delayInitTime.
        return 300;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

}
