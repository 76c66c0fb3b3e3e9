/*
 * Static registry from template ids to factories that build item view models. The static block
 * registers the message-list and channel-list factories when the class loads, so getItemVM can
 * serve those two ids without any setup.
 */
package com.alibaba.wireless.wangwang.msg.template;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.msg.im.msg.template.ITemplateFactory;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.wangwang.msg.template.impl.ChannelListFactory;
import com.alibaba.wireless.wangwang.msg.template.impl.MessageListFactory;

public class TemplateManager {

    public static  String CHANNEL_LIST = "channel_list";
    public static  String MESSAGE_LIST = "message_list";

    public static ArrayMap<String, ITemplateFactory> templateCreators;

    static {
        register(MESSAGE_LIST, new MessageListFactory());
        register(CHANNEL_LIST, new ChannelListFactory());
    }

    public static void register(String templateId, ITemplateFactory templateFactory){
        // Created lazily, because the static block calls register. Registering an existing id
        // again replaces its factory.
        if(templateCreators == null){
            templateCreators = new ArrayMap<>();
        }

        templateCreators.put(templateId, templateFactory);
    }

    /**
     * The id must be registered, or get returns null and the call fails. The cast to T is
     * unchecked, so a wrong T only fails where the caller uses the result.
     */
    public static <T extends AItemVM> T getItemVM(String templateId, Object tag){
        return (T) templateCreators.get(templateId).createTemplate(tag);

    }

}
