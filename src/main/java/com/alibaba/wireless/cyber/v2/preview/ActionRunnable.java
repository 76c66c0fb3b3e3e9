package com.alibaba.wireless.cyber.v2.preview;

import android.app.Application;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.launcher.biz.task.InitDLogTask;
import com.alibaba.wireless.orderlistV2.ui.fragment.SummaryCyberFragmentV2;
import com.alibaba.wireless.search.db.HybridHistoryManager;
import com.alibaba.wireless.search.db.JSHistoryBean;
import com.taobao.message.chat.component.group.GroupChatLayer;

import hybrid.PageTabStore;

import app.order.OrderListCache;

import kotlin.jvm.functions.Function1;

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
            case 0:
                // The argument comes first here even though the function is stored in target, so
                // keep the pairing when constructing.
                CyberInfoPreviewActivity$debounce$1.runDebouncedAction((String) arg, (Function1) target);
                break;
            case 1:
                InitDLogTask.initDLog((InitDLogTask) this.target, (Application) arg);
                break;
            case 2: {
                // Stores the response's "data" object as JSON and saves the store item.
                PageTabStore.LoadCallback callback = (PageTabStore.LoadCallback) this.target;
                JSONObject data = (JSONObject) arg;

                // Throws NullPointerException if the response has no "data" object, and then
                // nothing is stored.
                String json = data.getJSONObject("data").toJSONString();

                PageTabStore pageTabStore = callback.outer;
                // The value is set before saving so the cache saves the new JSON.
                pageTabStore.value = json;
                OrderListCache.getInstance().saveStoreItem(pageTabStore);
                break;
            }
            case 3:
                // The roles are reversed here: the item model is the target and the fragment is
                // the argument.
                SummaryCyberFragmentV2.runUpdateItemModel((ItemModel) this.target, (SummaryCyberFragmentV2) arg);
                break;
            case 4:
                HybridHistoryManager.invokeHistoryAction((Function1) this.target, (JSHistoryBean) arg);
                break;
            // Any type other than 0 to 4 removes the input header, so the argument must then be a
            // View.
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
