/*
 * Registers the accept-card event handler with the PelriTo engine from RocPelritoManager on the
 * first init call; sInit makes later calls return at once.
 */
package com.alibaba.wireless.imvideo.core;

import com.alibaba.wireless.imvideo.chatroom.cybertEvent.DXFactory_accept_cardEventHandler;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;

/**
 * Sets up PelriTo event handlers for video features once per process.
 */
public class VideoDinamicManger {

    private static boolean sInit;

    public static void init() {
        if (sInit) {
            return;
        }
        // The flag is set before registering, so if registration throws, later init calls will not
        // try again.
        sInit = true;
        registerEventHandler();
    }

    /**
     * 注册ddx事件监听器
     */
    private static void registerEventHandler() {
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(DXFactory_accept_cardEventHandler.DX_EVENT_FACTORY_ACCEPT_CARD, new DXFactory_accept_cardEventHandler());
    }

}
