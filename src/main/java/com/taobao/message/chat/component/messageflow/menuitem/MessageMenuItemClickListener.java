package com.taobao.message.chat.component.messageflow.menuitem;

import android.view.View;
import android.widget.AdapterView;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 菜单点击事件
 */
public final class MessageMenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The raw Map and List types are passed through unchanged to the dispatcher.
     */
    public final Map menuParams;
    public final MessageVO message;
    public final List menuPluginNames;

    public MessageMenuItemClickListener(ArrayList menuPluginNames, MessageVO message, HashMap menuParams) {
        this.menuPluginNames = menuPluginNames;
        this.message = message;
        this.menuParams = menuParams;
    }


    /**
     * All click handling is delegated, and position refers to an index into the adapter backing
     * the menu.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        MessageFlowMenuFeature$2.dispatchMenuItemClick(this.menuPluginNames, this.message, this.menuParams, parent, view, position, id);
    }
}
