/*
 * Binds component name strings to message-flow view classes in the shared ClassPool and adds
 * feature extensions to the shared ComponentExtensionManager. preload() hands each name, with the
 * application from Env, to ClassPool's preload; register() puts the name-to-class pairs and then
 * adds seven new feature instances. The pool is keyed by these strings, and
 * BasicCardPkgExportCService resolves the same names through its own switch. Adding or renaming a
 * card therefore means changing the string in preload(), register() and the service's switch
 * together.
 */
package com.taobao.message.ui.precompile;

import com.taobao.message.chat.component.messageflow.view.extend.compat.BizChatUTFeature;
import com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.mergeforward.MergeForwardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VideoHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VoiceHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.dynamic.DynamicMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.OnGoodsResultFeature;
import com.taobao.message.chat.component.messageflow.view.extend.goods.OnUrlGoodsResultFeature;
import com.taobao.message.chat.component.messageflow.view.extend.goods.TextViewHandlerFeature;
import com.taobao.message.chat.component.messageflow.view.extend.shop.OnShopResultFeature;
import com.taobao.message.chat.component.messageflow.view.extend.template.TemplateMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.DynamicXMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.UnitCenterMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.feature.JSFeature;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.WxActionSpanClickFeature;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;

/**
 * Holds only static methods and keeps no state of its own; all effects land in the two shared
 * singletons.
 */
public class BasicCardPkgExportCRegister {

    /**
     * Makes one preload call per name and ignores any result, so a name missing here is simply not
     * preloaded.
     */
    public static void preload() {

        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.unitcenter");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.dynamicXComponent");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.template");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.videohint");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.voicehint");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.lastviewhint");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.mergeForwardMessage");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.dynamic");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.goods");
        // This name uses the component.key.base prefix instead of component.message.flowItem, but
        // it is preloaded and registered like the card views.
        ClassPool.instance().preload(Env.getApplication(), "component.key.base.jsi");

    }

    /**
     * Fills the pool with ten entries, then adds the extensions. Each call creates fresh feature
     * objects, so calling register() twice hands the manager a second set; whether both sets are
     * kept depends on addExtension.
     */
    public static void register() {
        ClassPool.instance().put("component.message.flowItem.unitcenter", UnitCenterMessageView.class);
        ClassPool.instance().put("component.message.flowItem.dynamicXComponent",DynamicXMessageView.class);
        // One put per name on the one pool; the names must match the strings in preload() and in
        // BasicCardPkgExportCService.
        ClassPool.instance().put("component.message.flowItem.template",TemplateMessageView.class);
        ClassPool.instance().put("component.message.flowItem.videohint",VideoHintMessageView.class);
        ClassPool.instance().put("component.message.flowItem.voicehint", VoiceHintMessageView.class);
        ClassPool.instance().put("component.message.flowItem.lastviewhint", LastViewHintMessageView.class);
        ClassPool.instance().put("component.message.flowItem.mergeForwardMessage", MergeForwardMessageView.class);
        ClassPool.instance().put("component.message.flowItem.dynamic",DynamicMessageView.class);
        ClassPool.instance().put("component.message.flowItem.goods",GoodsMessageView.class);
        // JSIComponent is registered under the jsi key next to the message views, and the service
        // resolves the same key to it.
        ClassPool.instance().put("component.key.base.jsi", JSIComponent.class);
        // Extensions are added in this fixed order; any effect of that order is decided inside
        // ComponentExtensionManager.
        ComponentExtensionManager.instance().addExtension(new JSFeature());
        ComponentExtensionManager.instance().addExtension(new BizChatUTFeature());
        ComponentExtensionManager.instance().addExtension(new OnShopResultFeature());
        ComponentExtensionManager.instance().addExtension(new WxActionSpanClickFeature());
        ComponentExtensionManager.instance().addExtension(new TextViewHandlerFeature());
        ComponentExtensionManager.instance().addExtension(new OnGoodsResultFeature());
        ComponentExtensionManager.instance().addExtension(new OnUrlGoodsResultFeature());
    }
}
