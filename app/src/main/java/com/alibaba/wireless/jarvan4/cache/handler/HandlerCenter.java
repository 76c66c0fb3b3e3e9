/*
 * Keeps one eagerly created, process-wide map from scene name to handler. Registering a scene a
 * second time replaces the earlier handler, because HashMap.put overwrites the key.
 */
package com.alibaba.wireless.jarvan4.cache.handler;

import java.util.HashMap;
import java.util.Map;

public class HandlerCenter {
    private static final HandlerCenter mInstance= new HandlerCenter();
    private Map<String, AbstractHandler> mHandlers=new HashMap<>();

    private  HandlerCenter(){

    }

    public static HandlerCenter getInstance(){
        return mInstance;
    }

    public void register(String scene,AbstractHandler handler){
        mHandlers.put(scene, handler);
    }

    public AbstractHandler getHandler(String scene){
        return mHandlers.get(scene);
    }
}
