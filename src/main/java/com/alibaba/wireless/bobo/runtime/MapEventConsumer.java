/*
 * An RxJava Consumer choosing by kind. Kind 1 passes the value uncast to
 * MPMessageMoreOptionsComponent.handleEvent. Every other kind casts it to MapChangedEvent and
 * hands it to BaseReactView.dispatchMapChanged.
 */
package com.alibaba.wireless.bobo.runtime;

import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.mvp.BaseReactView;

import io.reactivex.functions.Consumer;

public final class MapEventConsumer implements Consumer {
    public final int kind;
    public final Object target;


    public MapEventConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object it) {
        switch (this.kind) {
            // The default is listed first but still catches only kinds other than 1, since switch
            // order does not affect matching.
            default:
                BaseReactView.dispatchMapChanged((BaseReactView)this.target, (MapChangedEvent)it);
                return;
            case 1:
                MPMessageMoreOptionsComponent.handleEvent((MPMessageMoreOptionsComponent)this.target, it);
                return;
        }
    }
}
