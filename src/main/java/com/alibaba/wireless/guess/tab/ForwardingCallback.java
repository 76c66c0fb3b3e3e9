package com.alibaba.wireless.guess.tab;

import android.view.View;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.roc.store.BackupStore;
import com.taobao.message.chat.api.component.chat.FloatViewHolder;
import com.taobao.message.chat.component.composeinput.MessageFlowWithInputOpenView;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.tmall.android.dai.trigger.TriggerEngine;
import com.tmall.android.dai.trigger.protocol.TriggerProtocolBase;

import java.util.ArrayList;
import java.util.Map;

/**
 * One class bridging three callback interfaces; each method casts first and second to the types
 * its target expects, so an instance works only with the interface it was built for.
 */
public final class ForwardingCallback implements BackupStore.AsyncGetCacheCallback, JAVA8.Consumer, TriggerEngine.TriggerProtocolCollection.Callback {
    public final Object first;
    public final Object second;

    public ForwardingCallback(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void accept(Object obj) {
        MessageFlowWithInputOpenView.e((View) this.first, (boolean[]) this.second, (FloatViewHolder) obj);
    }

    @Override
    public final void invoke(TriggerProtocolBase triggerProtocolBase) {
        TriggerEngine.b((Map) this.first, (ArrayList) this.second, triggerProtocolBase);
    }

    @Override
    public final void onObjectGetCallback(String str, Object obj) {
        // Forwards the backup cache result together with the key to the list model and its
        // listener.
        RecommendListComponentModelV1.onBackupCacheLoaded((RecommendListComponentModelV1) this.first, (NetDataListener) this.second, str, obj);
    }
}
