package com.alibaba.wireless.bobo.runtime;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.im.feature.pic.ProductPictureFeature;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.quoteinput.QuoteFeature;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.tao.log.TLog;

import io.reactivex.functions.Consumer;

/**
 * A Consumer shared by several call sites and selected by kind. Each kind casts target and the
 * item to its own types, and any kind not listed goes to the default branch.
 */
public final class MultiActionConsumer implements Consumer {
    public final int kind;
    public final Object target;


    public MultiActionConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object it) {
        switch (this.kind) {
            default:
                BaseReactView.applyMapChanged((BaseReactView)this.target, (MapChangedEvent)it);
                return;
            case 1:
                ProductPictureFeature.onChatComponentReady((ProductPictureFeature)this.target, (ChatContract.IChat)it);
                return;
            case 2:
                WVCallBackContext someOther = (WVCallBackContext)this.target;
                Throwable gradeAFail = (Throwable)it;
                // For kind 2, target receives only the error message text. getMessage() may be
                // null, and that null is passed on as is.
                someOther.error(gradeAFail.getMessage());
                // This logs "authorize:true" even though this branch handles a failure.
                TLog.logi("AliUccAuthorizeHandler", "authorize:true;throwable:" + gradeAFail.getMessage());
                return;
            case 3:
                QuoteFeature.bindChatInputComponent((QuoteFeature)this.target, (InputContract.IInput)it);
                return;
            case 4:
                ActionParam.acceptValue((ActionParam)this.target, (String)it);
                return;
        }
    }
}
