/*
 * An RxJava Consumer that picks an action by kind: kind 1 gives an IChat to a
 * ProductPictureFeature, and kind 4 gives a String to an ActionParam's updateUriString.
 */
package com.alibaba.wireless.bobo.runtime;

import com.alibaba.wireless.im.feature.pic.ProductPictureFeature;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.container.common.action.ActionParam;

import io.reactivex.functions.Consumer;

public final class MultiActionConsumer implements Consumer {
    public final int kind;
    public final Object target;


    public MultiActionConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object it) {
        // There is no default branch, so any other kind drops the value without doing anything.
        switch (this.kind) {
            case 1:
                ProductPictureFeature.onChatComponentReady((ProductPictureFeature)this.target, (ChatContract.IChat)it);
                return;
            case 4:
                ActionParam.updateUriString((ActionParam)this.target, (String)it);
                return;
        }
    }
}
