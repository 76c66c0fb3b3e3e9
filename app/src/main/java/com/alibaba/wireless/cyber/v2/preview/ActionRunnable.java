package com.alibaba.wireless.cyber.v2.preview;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.group.GroupChatLayer;

import hybrid.PageTabStore;

import app.order.OrderListCache;

/**
 * Runnable that runs the action selected by {@code type} on its target and argument.
 */
public final class ActionRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Object arg;

    @Override
    public void run() {
        switch (type) {
            case 2: {
                // Stores the response's "data" object as JSON and saves the store item.
                PageTabStore pageTabStore = (PageTabStore) this.target;
                JSONObject data = (JSONObject) arg;

                // Throws NullPointerException if the response has no "data" object, and then
                // nothing is stored.
                String json = data.getJSONObject("data").toJSONString();

                // The value is set before saving so the cache saves the new JSON.
                pageTabStore.value = json;
                OrderListCache.getInstance().saveStoreItem(pageTabStore);
                break;
            }
            // Any type other than 2 removes the input header, so the argument must then be a View.
            // The types that no caller selects were dropped.
            default:
                GroupChatLayer.removeInputHeaderAction((GroupChatLayer) this.target, (View) arg);
                break;
        }
    }

    public ActionRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }
}
