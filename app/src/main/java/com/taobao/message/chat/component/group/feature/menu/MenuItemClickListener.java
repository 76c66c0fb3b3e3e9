/*
 * Carries the item list, the long-pressed message and the id-to-plugin map for one menu showing,
 * and hands each tapped row to GroupMessageFlowMenuFeature.onMenuItemClick.
 */
package com.taobao.message.chat.component.group.feature.menu;

import android.view.View;
import android.widget.AdapterView;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final List items;

    public final MessageVO messageVo;

    public final Map pluginMap;

    public MenuItemClickListener(ArrayList items, MessageVO messageVo, HashMap pluginMap) {
        this.items = items;
        this.messageVo = messageVo;
        this.pluginMap = pluginMap;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        GroupMessageFlowMenuFeature.onMenuItemClick(this.items, this.messageVo, this.pluginMap, parent, view, position, id);
    }
}
