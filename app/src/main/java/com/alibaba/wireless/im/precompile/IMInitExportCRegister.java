/*
 * Registers the IM module's chat layers, message views, menu plugins and features with the message
 * container. register() binds each component name string to its class in the shared ClassPool
 * singleton and adds feature instances to the ComponentExtensionManager singleton. preload() then
 * asks ClassPool to preload a subset of those names, passing the application object from Env. Both
 * methods are static and hold no state of their own; everything they set lives in the two
 * singletons.
 */
package com.alibaba.wireless.im.precompile;

import com.alibaba.wireless.im.init.login.ForceLogoutFeature;
import com.alibaba.wireless.im.page.assistant.OfficialAssistantChatLayer;
import com.alibaba.wireless.im.page.lite.LiteChatLayer;
import com.alibaba.wireless.im.ui.assistant.OfficialAssistantFeature;
import com.alibaba.wireless.im.ui.chat.ChatEventHandler;
import com.alibaba.wireless.im.ui.chat.file.adapter.FileMessageView;
import com.alibaba.wireless.im.ui.chat.file.adapter.TextMessageView;
import com.alibaba.wireless.im.ui.chat.image.AliImageMessageView;
import com.alibaba.wireless.im.ui.chat.input.ChatInputFeature;
import com.alibaba.wireless.im.ui.chat.menuplugin.AliReportMenuPlugin;
import com.alibaba.wireless.im.ui.chat.menuplugin.AliTextCopyMenuPlugin;
import com.alibaba.wireless.im.ui.chat.message.SystemMessageView;
import com.alibaba.wireless.im.ui.chat.offer.ChatGoodsMessageView;
import com.alibaba.wireless.im.ui.chat.offer.ChatShowGoodsFeature;
import com.alibaba.wireless.im.ui.chat.receive.ChatMessageRingFeature;
import com.alibaba.wireless.im.ui.chat.title.FlowAreaFeature;
import com.alibaba.wireless.im.ui.chat.title.TitleEventHandlerFeature;
import com.alibaba.wireless.im.ui.interactive.AliInteractiveDetailComponent;
import com.alibaba.wireless.im.ui.translation.TranslationMenuPlugin;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;

/**
 * Maps component names to classes in ClassPool and registers global features. The names must match
 * those in IMInitExportCService.
 */
public class IMInitExportCRegister {

    /**
     * Preloads only names that register() puts, so register must run first. Not every registered
     * name is preloaded.
     */
    public static void preload() {
        // The lite chat layer is also marked preload = true in its own ExportComponent annotation.
        ClassPool.instance().preload(Env.getApplication(), "layer.message.chat.litelayer");
        ClassPool.instance().preload(Env.getApplication(), "layer.message.chat.gfzslayer");
        // Flow item and menu item names follow; the imageDetail, translation and textcopy names
        // are registered but left out of this list.
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.image");
        ClassPool.instance().preload(Env.getApplication(), "component.message.menuitem.report");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.file");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.text");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.goods");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.system");

    }

    /**
     * Each put maps a name string that a component lookup will use to the class that ClassPool
     * creates for it.
     */
    public static void register() {
        // Uses LiteChatLayer.NAME, so the key stays in step with the class constant.
        ClassPool.instance().put(LiteChatLayer.NAME, LiteChatLayer.class);
        // From here on the keys are string literals, so each must be kept equal by hand to the
        // name used for the component elsewhere, such as in preload() above.
        ClassPool.instance().put("layer.message.chat.gfzslayer", OfficialAssistantChatLayer.class);
        // This entry and the two menu plugins after it are not preloaded.
        ClassPool.instance().put("component.message.chat.imageDetail", AliInteractiveDetailComponent.class);
        ClassPool.instance().put("component.message.menuitem.translation", TranslationMenuPlugin.class);
        ClassPool.instance().put("component.message.flowItem.image", AliImageMessageView.class);
        ClassPool.instance().put("component.message.menuitem.textcopy", AliTextCopyMenuPlugin.class);
        ClassPool.instance().put("component.message.menuitem.report", AliReportMenuPlugin.class);
        // The flow item views for file, text, goods and system messages share the
        // component.message.flowItem prefix.
        ClassPool.instance().put("component.message.flowItem.file", FileMessageView.class);
        ClassPool.instance().put("component.message.flowItem.text", TextMessageView.class);
        ClassPool.instance().put("component.message.flowItem.goods", ChatGoodsMessageView.class);
        ClassPool.instance().put("component.message.flowItem.system", SystemMessageView.class);

        // Each call adds new feature instances, so calling register more than once registers
        // duplicates.
        ComponentExtensionManager.instance().addExtension(new ForceLogoutFeature());
        // Features are added as instances rather than keyed by name, so the order of these calls
        // is the order in which they are added to the manager.
        ComponentExtensionManager.instance().addExtension(new OfficialAssistantFeature());
        ComponentExtensionManager.instance().addExtension(new ChatEventHandler());
        ComponentExtensionManager.instance().addExtension(new TitleEventHandlerFeature());
        ComponentExtensionManager.instance().addExtension(new FlowAreaFeature());
        ComponentExtensionManager.instance().addExtension(new ChatShowGoodsFeature());
        ComponentExtensionManager.instance().addExtension(new ChatMessageRingFeature());
        ComponentExtensionManager.instance().addExtension(new ChatInputFeature());
    }
}
