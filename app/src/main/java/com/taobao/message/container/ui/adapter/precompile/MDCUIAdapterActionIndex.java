/*
 * Builds, once at class load, a static map from each action-handler class to its subscriber info.
 * Each entry lists the class's action method names, all with thread mode "main". getSubscriberInfo
 * answers lookups by the exact class object, so a subclass or an unlisted class gets null. A new
 * action method needs an entry here alongside its handler.
 */
package com.taobao.message.container.ui.adapter.precompile;

import com.taobao.message.container.common.action.meta.SimpleSubscriberInfo;
import com.taobao.message.container.common.action.meta.SubscriberInfo;
import com.taobao.message.container.common.action.meta.SubscriberInfoIndex;
import com.taobao.message.container.common.action.meta.SubscriberMethodInfo;
import com.taobao.message.container.ui.action.CommonActions;
import com.taobao.message.container.ui.component.background.BackgroundActionBridge;
import com.taobao.message.container.ui.component.header.HeaderActionBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * action 订阅方法索引
 */
public class MDCUIAdapterActionIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact Class; it is filled only in the static block and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

    //系统的 action 模块
        
    putIndex(new SimpleSubscriberInfo(HeaderActionBridge.class, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("setTitle", "main"),
            new SubscriberMethodInfo("setSubTitle", "main"),
            new SubscriberMethodInfo("setLeftItem", "main"),
            new SubscriberMethodInfo("setRightItem", "main"),
            new SubscriberMethodInfo("setMoreItem", "main"),
            new SubscriberMethodInfo("setBackgroundColor", "main"),
            new SubscriberMethodInfo("setFontColor", "main"),
            new SubscriberMethodInfo("setVisibility", "main")
        }));
    
    // The method names are plain strings, so they must match the handler's method names exactly.
    putIndex(new SimpleSubscriberInfo(BackgroundActionBridge.class, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("setBackground", "main"),
            new SubscriberMethodInfo("setBackground4BackImage", "main"),
            new SubscriberMethodInfo("setBackground4ForeImage", "main")
        }));
    
    putIndex(new SimpleSubscriberInfo(CommonActions.class, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("nav", "main")
        }));
    }

    /**
     * A second entry for the same class replaces the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Both branches return the map value, which is null for any class never indexed.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
