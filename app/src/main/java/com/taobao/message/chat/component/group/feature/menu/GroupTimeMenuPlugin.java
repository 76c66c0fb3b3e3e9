/*
 * Adds one menu entry that toggles message times in the group message flow it is mounted under.
 * onBind reads the flow's current flag to offer hide (item 5) or show (item 4). handleEvent
 * applies whichever id was clicked to that flow.
 */
package com.taobao.message.chat.component.group.feature.menu;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * plugin for message show time menu item
 */
@ExportComponent(name = "component.group.menuitem.time", register = true)
public class GroupTimeMenuPlugin extends AbsMessageMenuPlugin {

    /**
     * Parent message flow captured at mount; it is null until then, and in that case onBind offers
     * no item.
     */
    private MessageFlowContract.IMessageFlow mMessageFlow;

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Hiding only updates the flow, while showing also bubbles EVENT_MENU_SHOW_TIME; both
        // consume the click even when no flow is set.
        if ("event.message.msgflow.menuitem.click".equals(event.name) && 5 == event.intArg0) {
            if (this.mMessageFlow != null) {
                this.mMessageFlow.hideMessageTime();
            }
            return true;
        } else if ("event.message.msgflow.menuitem.click".equals(event.name) && 4 == event.intArg0) {
            if (this.mMessageFlow != null) {
                this.mMessageFlow.showMessageTime();
            }
            BubbleEvent<Object> bubbleEvent = new BubbleEvent<>(GroupTimeMenuContract.Event.EVENT_MENU_SHOW_TIME);
            dispatch(bubbleEvent);
            return true;
        }
        return super.handleEvent(event);
    }

    /**
     * Returns the hide-time item when times are shown, else the show-time item
     */
    @Override
    public MessageMenuItem onBind(Message message) {
        if (null != this.mMessageFlow) {
            if (this.mMessageFlow.getShowTimeFlag()) {
                MessageMenuItem item = new MessageMenuItem();
                item.itemId = 5;
                item.name = "收起时间";

                item.icon = "attention_forbid";
                return item;
            } else {
                MessageMenuItem item = new MessageMenuItem();
                item.itemId = 4;
                item.name = "查看时间";

                item.icon = "time";
                return item;
            }
        }
        return null;
    }

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);

        // The cast requires this plugin to be mounted under a component implementing IMessageFlow,
        // or it throws ClassCastException.
        this.mMessageFlow = (MessageFlowContract.IMessageFlow)getParent();
    }

    @NonNull
    @Override
    public String getName() {
        return GroupTimeMenuContract.NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
