/*
 * Initializes the component framework and then registers, in the shared ClassPool, the classes it
 * can build from string keys: data sources, view transformers and event handlers. Each put maps a
 * dotted key whose first segment names the role (source, transformer or eventhandler) to a class
 * object, not an instance. All registrations run only after both framework init calls have
 * returned.
 */
package com.taobao.message.chat.dojo;

import com.taobao.message.chat.dojo.eventhandler.DeleteNodeEventHandler;
import com.taobao.message.chat.dojo.eventhandler.MessageLoginEventHandler;
import com.taobao.message.chat.dojo.eventhandler.RevertStickNodeEventHandler;
import com.taobao.message.chat.dojo.source.AllConversationSource;
import com.taobao.message.chat.dojo.source.KvSource;
import com.taobao.message.chat.dojo.source.MessageCenterSouce;
import com.taobao.message.chat.dojo.source.NetworkSource;
import com.taobao.message.chat.dojo.source.TreeNodeSource;
import com.taobao.message.chat.dojo.source.TreeSource;
import com.taobao.message.chat.dojo.transformer.ConversationViewTransformer;
import com.taobao.message.chat.dojo.transformer.HeadViewTransformer;
import com.taobao.message.chat.dojo.transformer.NodeInstantTransformer;
import com.taobao.message.chat.dojo.transformer.SectionSortTransformer;
import com.taobao.message.lab.comfrm.ComponentFrmModule;
import com.taobao.message.lab.comfrm.inner2.ClassPool;

/**
 * 业务注册的场景，主要是注册各种各样的组件
 */
public class ChatComfrmInitialize {
    /**
     * 初始化
     * @param factoryName
     */
    public static final void init(String factoryName) {
        // The no-argument init runs first, then the init bound to factoryName; the registrations
        // below follow both.
        ComponentFrmModule.init();
        ComponentFrmModule.init(factoryName);


        //原材料
        ClassPool.instance().put("source.message.category.tree", TreeSource.class);
        // Shares the "source.message.category." prefix with the tree key above, but TreeNodeSource
        // queries a single node instead of refreshing the whole tree.
        ClassPool.instance().put("source.message.category.treeSingleNode", TreeNodeSource.class);
        ClassPool.instance().put("source.message.data.allConversation", AllConversationSource.class);
        ClassPool.instance().put("source.message.common.network", NetworkSource.class);
        // The key spells "messageCenter" while the registered class is MessageCenterSouce; keys
        // and class names are independent.
        ClassPool.instance().put("source.message.data.messageCenter", MessageCenterSouce.class);
        ClassPool.instance().put("source.message.data.kv", KvSource.class);

        //加工厂
        ClassPool.instance().put("transformer.message.category.list", ConversationViewTransformer.class);
        ClassPool.instance().put("transformer.message.category.sectionSort", SectionSortTransformer.class);
        ClassPool.instance().put("transformer.message.category.headView", HeadViewTransformer.class);
        ClassPool.instance().put("transformer.message.category.nodeInstant", NodeInstantTransformer.class);

        //门店
        ClassPool.instance().put("eventhandler.message.node.revertStick", RevertStickNodeEventHandler.class);
        ClassPool.instance().put("eventhandler.message.node.delete", DeleteNodeEventHandler.class);
        ClassPool.instance().put("eventhandler.message.data.messageLogin", MessageLoginEventHandler.class);

    }
}
