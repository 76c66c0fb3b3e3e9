/*
 * Base for view listeners that forward a UI event to the owning MUSDKInstance. The instance, event
 * name and node are fixed at construction, and fireEvent sends the node's id, that name and
 * optional params through fireEventOnNode.
 */
package com.taobao.android.muise_sdk.event;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;

public class BaseEventHandler {

    private @NonNull MUSDKInstance instance;
    private @NonNull String eventName;
    protected @NonNull UINode node;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public BaseEventHandler(@NonNull MUSDKInstance instance, @NonNull String eventName, @NonNull UINode node) {
        this.instance = instance;
        this.eventName = eventName;
        this.node = node;
    }

    /**
     * Convenience form that sends null params, used by the click handlers.
     */
    protected void fireEvent() {
        fireEvent(null);
    }

    protected void fireEvent(JSONObject params) {
        instance.fireEventOnNode(node.getNodeId(), eventName, params);
    }

    /**
     * Context comes from the instance's UI context, not from the node.
     */
    protected Context getContext() {
        return instance.getUIContext();
    }
}
