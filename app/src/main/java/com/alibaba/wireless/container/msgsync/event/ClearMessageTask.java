/*
 * Clears one channel's message from a dynamic UI component, then asks the sync manager to clear
 * the matching sources. The task nulls the channel's entry in the component data, writes the data
 * back, and reads the source names from the component's extra info.
 */
package com.alibaba.wireless.container.msgsync.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

/**
 * 清除消息的UI显示
 */
public final class ClearMessageTask implements Runnable {

    private final DinamicContext context;
    private final String channelName;

    public ClearMessageTask(DinamicContext context, String channelName) {
        this.context = context;
        this.channelName = channelName;
    }

    @Override
    public final void run() {
        // A missing context or a missing UI component makes the task do nothing.
        if (context == null) {
            return;
        }
        DinamicUIComponent dinamicUIComponent = (DinamicUIComponent) context.getUiComponent();
        if (dinamicUIComponent == null) {
            return;
        }
        try {
            DinamicComponentData data = dinamicUIComponent.getData();
            data.put(channelName, null);
            dinamicUIComponent.setData(data);
            JSONObject extra = dinamicUIComponent.mRocComponent.getComponentDO().getExtraInfo();

            // msgSyncConfig names one source to clear whatever the channel is.
            if (!TextUtils.isEmpty(extra.getString("msgSyncConfig"))) {
                MsgSyncManager.getInstance().clear(extra.getString("msgSyncConfig"));
            }
            // msgSyncConfigs maps channel names to source names; if that object is absent, the
            // lookup throws, and the catch ends the task after the single-name clear has already
            // run.
            if (!TextUtils.isEmpty(extra.getJSONObject("msgSyncConfigs").getString(channelName))) {
                MsgSyncManager.getInstance().clear(extra.getJSONObject("msgSyncConfigs").getString(channelName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
