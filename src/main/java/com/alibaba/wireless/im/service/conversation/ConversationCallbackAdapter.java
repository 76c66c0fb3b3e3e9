/*
 * Serves as the bridge for both UnreadCountHelper.Callback and BaseReactView.ObservableBridge
 * around a single untyped target. apply casts the target to BaseReactView, and onResult casts it
 * to CountDownLatch and hands it to ConversationService. An instance therefore works only for the
 * interface matching its target's type; the other throws ClassCastException.
 */
package com.alibaba.wireless.im.service.conversation;

import com.alibaba.wireless.im.util.UnreadCountHelper;
import com.taobao.message.container.common.mvp.BaseReactView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;

public final class ConversationCallbackAdapter implements UnreadCountHelper.Callback, BaseReactView.ObservableBridge {
    /**
     * Supplied at construction and cast on each call, so it must match the interface that will be
     * used.
     */
    public final Object target;
    public ConversationCallbackAdapter(Object target) {
        this.target = target;
    }
    @Override
    public final Disposable apply(Observable observable) {
        return BaseReactView.b((BaseReactView) target, observable);
    }

    @Override
    public final void onResult(boolean result) {
        ConversationService.countDownLatchOnResult((CountDownLatch) target,result);
    }
}
