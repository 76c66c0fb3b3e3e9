/*
 * Adapts an RxJava Consumer: each emitted value is cast to MessageFlowComponent and handed, with
 * the stored feature cast to JSFeature, to JSFeature.attachListChangedCallback. Both casts happen
 * on every accept.
 */
package com.alibaba.wireless.bobo.runtime;

import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.feature.JSFeature;

import io.reactivex.functions.Consumer;

public final class JSFeatureConsumer implements Consumer {
    public final Object feature;


    public JSFeatureConsumer(Object feature) {
        this.feature = feature;
    }

    @Override
    public final void accept(Object it) {
        JSFeature.attachListChangedCallback((JSFeature)this.feature, (MessageFlowComponent)it);
    }
}
