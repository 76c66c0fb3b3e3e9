/*
 * Reports a monitor error when a conversation expected to hold unread messages gets an empty first
 * page of messages. componentWillMount reads the expected count from the runtime parameters, so it
 * must run before events arrive for the check to see a value. handleEvent then checks each
 * first-page event and always forwards the event to the parent feature afterwards.
 */
package com.taobao.message.uibiz.chat.pass;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MessageLoadMonitorFeature : Message加载监控
 *
 */
@ExportExtension
public class MessageLoadMonitorFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.MessageLoadMonitorFeature";
    /**
     * Unread count taken from the int parameter monitor_conversation_size at mount; zero or below
     * turns the check off.
     */
    private long unreadCunt;

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {

        if(TextUtils.equals(event.name,"event.message.first.page")){
            List list = (List) event.object;
            // A failure needs both an unread count above zero and a null or empty list, e.g.
            // unreadCunt 3 with an empty list reports, while unreadCunt 0 never does.
            if(unreadCunt > 0 && (list == null || list.size() <= 0)){
                Map<String,Object>  extInfo = new HashMap<String, Object>();
                extInfo.put("conversationCode",mConversation.getConversationCode());
                extInfo.put("unreadCount",unreadCunt);
                StringBuilder sb = new StringBuilder();
                sb.append(" ")
                        .append(mConversation.getConversationCode())
                        .append(" load message is error ")
                        .append(unreadCunt);
                MessageLog.e("messageUILoad",sb.toString());
                // Errors are grouped per channel type as "Message_" plus the channel type, under
                // point load_message_size with code -30001, and carry the conversation code and
                // the count in extInfo.
                MonitorErrorParam errorParam = new MonitorErrorParam.Builder("Message_"+mConversation.getChannelType(),"load_message_size","-30001"," load message is error ").extInfo(extInfo).build();
                MonitorProvider provider = ConfigManager.getInstance().getMonitorAdapter();
                // With no monitor adapter configured the error is only logged.
                if(provider != null){
                    provider.monitorError(errorParam);
                }
            }
        }
        return super.handleEvent(event);
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        unreadCunt = componentGroup.getRuntimeContext().getParam().getInt("monitor_conversation_size");
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

}
