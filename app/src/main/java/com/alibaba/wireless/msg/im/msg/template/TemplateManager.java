/*
 * Maps a template name to the factory that turns a data object into an item view model. The static
 * block registers the message-list and channel-list factories when the class loads. Callers then
 * get view models through getItemVM.
 */
package com.alibaba.wireless.msg.im.msg.template;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.im.msg.template.impl.ChannelListFactory;
import com.alibaba.wireless.msg.im.msg.template.impl.MessageListFactory;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;

/**
 * templateName到相应的模板工厂的注册管理
 */

public class TemplateManager {
    public static ArrayMap<String, ITemplateFactory> templateCreators;
    public static String MESSAGE_LIST = "message_list";
    public static String CHANNEL_LIST = "channel_list";

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
        register(MESSAGE_LIST, new MessageListFactory());
        register(CHANNEL_LIST, new ChannelListFactory());
    }

    public static void register(String templateName, ITemplateFactory factory) {
        // The map is created on the first registration; registering an existing name again
        // replaces its earlier factory.
        if (templateCreators == null) {
            templateCreators = new ArrayMap<>();
        }
        templateCreators.put(templateName, factory);
    }

    public static <T extends AItemVM> T getItemVM(String templateName, Object data) {
        // The templateName must already be registered; otherwise get returns null and this call
        // throws NullPointerException. The cast to T is unchecked, so a wrong type only fails
        // where the result is used.
        return (T)templateCreators.get(templateName).createTemplate(data);
    }
}
