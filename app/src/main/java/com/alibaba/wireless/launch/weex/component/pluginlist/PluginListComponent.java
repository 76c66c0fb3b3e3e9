/*
 * Drives an MVVM component for a row of industry-area plugin items held in
 * PluginListPOJO.tradeList. It picks one of two layouts from a flag, builds an exposure log key
 * from the item titles, and turns click events named log_0 to log_2 into per-item click logs. An
 * item whose id is "0" is treated as the custom-settings entry rather than a normal area.
 */
package com.alibaba.wireless.launch.weex.component.pluginlist;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PluginListComponent extends BaseMVVMComponent<PluginListPOJO> {

    /**
     * Only getLayoutId calls made after setUseSubLayout see a change.
     */
    private boolean useSubLayout;

    public PluginListComponent(Context context) {
        super(context);
        useSubLayout = false;
    }

    @Override
    public int getLayoutId() {
        return useSubLayout? R.layout.plugin_list_layout_sub : R.layout.plugin_list_layout;
    }

    @Override
    public Class<PluginListPOJO> getTransferClass() {
        return PluginListPOJO.class;
    }

    @Override
    public String exposedLogKey() {
        // Returns null when there are no items. Otherwise it appends _title for each item that has
        // a non-empty id other than "0" and a non-empty title; e.g. items (5,A), (0,Set), (7,B)
        // give index_industryarea_disp_A_B.
        PluginListPOJO struct = (PluginListPOJO) domainModel.getData();
        if (struct.tradeList == null || struct.tradeList.isEmpty()) {
            return null;
        }
        StringBuilder b1 = new StringBuilder();
        b1.append("index_industryarea_disp");
        for (PluginItemPOJO pluginItem : struct.tradeList) {
            if (TextUtils.isEmpty(pluginItem.id) || TextUtils.isEmpty(pluginItem.title) || pluginItem.id.equals("0")) {
                continue;
            }
            b1.append('_');
            b1.append(pluginItem.title);

        }
        return b1.toString();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Any event name other than log_0, log_1 or log_2 maps to index 3.
        if (event.getEvent().equals("log_0")) {
            logArea(0);
        } else if (event.getEvent().equals("log_1")) {
            logArea(1);
        } else if (event.getEvent().equals("log_2")) {
            logArea(2);
        } else {
            logArea(3);
        }
    }

    private void logArea(int index) {
        PluginListPOJO struct = (PluginListPOJO) domainModel.getData();
        // Out-of-range indexes are ignored, so index 3 logs nothing when the list has three or
        // fewer items.
        if (struct == null || struct.tradeList == null || index >= struct.tradeList.size()) {
            return;
        }
        PluginItemPOJO item = struct.tradeList.get(index);
        // Normal areas log their index and title, and an id of "0" logs the custom entry instead.
        // An item with an empty id, or a non-"0" id with an empty title, logs nothing.
        if (!TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(item.title) && !item.id.equals("0")) {
            UTLog.pageButtonClick(traceId() + "_index_industryarea_click_" + index + "_" + item.title);
        } else if (!TextUtils.isEmpty(item.id) && item.id.equals("0")) {
            logSettings();
        }
    }

    private void logSettings() {
        UTLog.pageButtonClick(traceId() + "_index_industryarea_custom");
    }

    public void setUseSubLayout(boolean useSubLayout) {
        this.useSubLayout = useSubLayout;
    }
}
