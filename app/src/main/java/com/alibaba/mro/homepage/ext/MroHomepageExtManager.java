/*
 * Registers homepage extensions once per process. It registers one widget builder and three event
 * handlers with the Pelrito engine, each under a fixed long identifier, and a WindVane JS bridge
 * plugin named AliSendNotification. Calls after the first return immediately.
 */
package com.alibaba.mro.homepage.ext;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.mro.homepage.ext.bridge.AliSendNotificationHandler;
import com.alibaba.mro.homepage.ext.event.DXMroHomaPageRefreshBrandEventHandler;
import com.alibaba.mro.homepage.ext.event.DXMroPoplayerEventEventHandler;
import com.alibaba.mro.homepage.ext.event.DXMro_industry_card_op_serviceEventHandler;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;

public class MroHomepageExtManager {

    private static boolean sInit = false;

    public static void init(){
        // The guard is a plain static set before any registration. If registration throws partway,
        // later calls will not retry it, and calls from several threads are not serialized.
        if (sInit) return;
        sInit = true;
        registerDinamic();
        registerEvent();
        registerWVPlugin();
    }

    private static void registerDinamic(){
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(
                5247318780769212989L, new DXSearchResultRichTextViewV2WidgetNode.Builder());
    }

    /**
     * Each handler is bound under its own identifier, so the three values must stay distinct.
     */
    private static void registerEvent(){
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                4460254405371678461L, new DXMroHomaPageRefreshBrandEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                -8308502007471192110L, new DXMro_industry_card_op_serviceEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                -7448984705576225140L, new DXMroPoplayerEventEventHandler());
    }

    private static void registerWVPlugin() {
        // Passes the handler class rather than an instance, under the name that pages use to call
        // it.
        WVPluginManager.registerPlugin("AliSendNotification", AliSendNotificationHandler.class);
    }

}
