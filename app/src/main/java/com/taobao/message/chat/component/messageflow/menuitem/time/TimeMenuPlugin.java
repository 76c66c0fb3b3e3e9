/*
 * Supplies a menu item that toggles whether the message flow shows message timestamps. When
 * mounted, it takes its parent as the message flow. onBind reads the flow's current show-time flag
 * and offers item id 4 (show) or id 5 (hide). handleEvent turns a menu-item click with that id
 * into the flow's show or hide call, so the ids set in onBind must match the ids checked there.
 */
package com.taobao.message.chat.component.messageflow.menuitem.time;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

@ExportComponent(name = "component.message.menuitem.time", register = true)
public class TimeMenuPlugin extends AbsMessageMenuPlugin {

    /**
     * Set only in componentWillMount; while null, onBind offers no item and clicks are still
     * consumed, with no effect.
     */
    private MessageFlowContract.IMessageFlow mMessageFlow;
    @Override
    public boolean handleEvent(BubbleEvent event) {
        // Id 5 is the hide item that onBind creates while times are shown; returning true consumes
        // the click even when no flow is attached.
        if("event.message.msgflow.menuitem.click".equals(event.name) && 5 == event.intArg0){
            if(mMessageFlow!=null){
                mMessageFlow.hideMessageTime();
            }
            return true;
        }else if("event.message.msgflow.menuitem.click".equals(event.name) && 4 == event.intArg0){
            if(mMessageFlow!=null){
                mMessageFlow.showMessageTime();
            }
            // Only the show branch dispatches a further event outward after updating the flow;
            // hiding dispatches nothing.
            dispatch(new BubbleEvent("event.message.chat.menuShowTime"));
            return true;
        }
        // Other event names and other item ids fall through to the base plugin's handling.
        return super.handleEvent(event);
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        if(mMessageFlow!=null){
            // The item offered is the opposite of the current state: with the flag true the hide
            // item (id 5) is returned, with it false the show item (id 4).
            if(mMessageFlow.getShowTimeFlag()){
                MessageMenuItem itemHideTime = new MessageMenuItem();
                itemHideTime.itemId = 5;
                itemHideTime.name = "收起时间";
                itemHideTime.icon = "attention_forbid";
                return itemHideTime;
            }else{
                MessageMenuItem itemShowTime = new MessageMenuItem();
                itemShowTime.itemId = 4;
                itemShowTime.name = "查看时间";
                itemShowTime.icon = "time";
                return itemShowTime;
            }
        }
        return null;
    }

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps nextProps) {
        super.componentWillMount(nextProps);
        // The cast requires the parent to implement IMessageFlow, otherwise it throws here; onBind
        // and handleEvent depend on this having run first.
        mMessageFlow = (MessageFlowContract.IMessageFlow) getParent();
    }

    @NonNull
    @Override
    public String getName() {
        // Must match the name given in the ExportComponent annotation above.
        return "component.message.menuitem.time";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
