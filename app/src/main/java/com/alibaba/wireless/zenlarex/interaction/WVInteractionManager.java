/*
 * Shared InterfaceManager. INSTANCE creates it on the first call and returns that same object on
 * every later call.
 */
package com.alibaba.wireless.zenlarex.interaction;

public class WVInteractionManager extends InterfaceManager {

    private static WVInteractionManager sInstance;

    public static WVInteractionManager INSTANCE() {
        if (sInstance == null) {
            sInstance = new WVInteractionManager();
        }

        return sInstance;
    }

}
