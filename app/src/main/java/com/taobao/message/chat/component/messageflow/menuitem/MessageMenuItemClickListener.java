package com.taobao.message.chat.component.messageflow.menuitem;

import android.view.View;
import android.widget.AdapterView;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventDispatcher;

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
        // The menu window's click step of MessageFlowMenuFeature: the clicked item (menuPluginNames
        // holds the menu's items) goes as a bubble event with the message to the plugin that bound
        // its id (menuParams maps item ids to plugins).
        MessageMenuItem clickedItem = (MessageMenuItem) this.menuPluginNames.get(position);
        if (clickedItem != null) {
            BubbleEvent event = new BubbleEvent<>("event.message.msgflow.menuitem.click");
            event.object = this.message;
            event.intArg0 = clickedItem.itemId;
            IEventDispatcher dispatcher = (IComponentized) this.menuParams.get(event.intArg0);
            if (dispatcher != null) {
                dispatcher.dispatch(event);
            }
        }
    }
}
