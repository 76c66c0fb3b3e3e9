/*
 * Forwards an action's name, source and data to the chat layer as a BubbleEvent. handleEvent reads
 * three string parameters and, when the context can supply a dynamic container, looks up the layer
 * named "layer.message.chat.chat" through an Rx subscription and dispatches the event on that
 * layer once it arrives. The returned result is success in every case, because it is set without
 * waiting for the lookup.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.ValueUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 事件转发节点
 *
 */

public class EventNode {


    /**
     * 向业务层事件转发节点
     */
    @WANGWANG
    @WANGX
    public ActionResult handleEvent(Context context, Map<String, String> map, final Map<String, Object> property) {
        ActionResult result = new ActionResult();
        //handle map data
        final String name = ValueUtil.getString(map, "name");
        final String source = ValueUtil.getString(map, "source");
        final String data = ValueUtil.getString(map, "data");

        // Only contexts implementing INeedDynamicContainer can reach the layer manager; for any
        // other context nothing is dispatched, yet success is still returned.
        if(context instanceof INeedDynamicContainer){
            ((INeedDynamicContainer)context).getDynamicContainer().getLayerManager()
                    .findLayerByName("layer.message.chat.chat")
                    .subscribe(new Consumer<IComponentized>() {
                        @Override
                        public void accept(IComponentized iComponentized) throws Exception {
                            // The action's "name" becomes the event name, while "source" and
                            // "data" ride along on the event's fields.
                            BubbleEvent event = new BubbleEvent<String>(name);
                            event.source = source;
                            event.object = data;
                            iComponentized.dispatch(event);
                        }
                    }, new Consumer<Throwable>() {
                        // A failed layer lookup is swallowed here, so the caller never learns that
                        // the event was not delivered.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }

        // Set right after subscribing, so it does not reflect whether dispatch happened.
        result.setSuccess(true);
        return result;
    }
}
