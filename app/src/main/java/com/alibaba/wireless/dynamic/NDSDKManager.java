/*
 * Lazily created, process-wide singleton that owns the one NDRenderManager, hands out instance ids
 * and exposes the image loader adapter. NDSDKInstance.render enters through createInstance, and
 * lookups by id go through the render manager's registry.
 */
package com.alibaba.wireless.dynamic;

import androidx.annotation.Nullable;

import com.alibaba.wireless.dynamic.adapter.INDImgLoaderAdapter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 *  SDK Entrance Class
 */


public class NDSDKManager {
    /**
     * Static, so ids are shared across the process and increase by one per instance: "1", "2", ...
     */
    private static AtomicInteger sInstanceId = new AtomicInteger(0);
    private NDRenderManager mRenderManager;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * manager.
     */
    public static volatile NDSDKManager sManager;
    /**
     * Stays null unless assigned from outside; the getter returns it unchanged.
     */
    public INDImgLoaderAdapter mIWXImgLoaderAdapter;

    private NDSDKManager(){
        mRenderManager = new NDRenderManager();
    }

    public static NDSDKManager getInstance() {
        if (sManager == null) {
            synchronized (NDSDKManager.class) {
                if (sManager == null)
                    sManager = new NDSDKManager();
            }
        }
        return sManager;
    }

    public void createInstance(NDSDKInstance instance, String jsonStr) {
        // Registers first so the instance's context exists before parsing starts.
        mRenderManager.registerInstance(instance);
        mRenderManager.crateInstance(instance, jsonStr);
    }

    public INDImgLoaderAdapter getIWXImgLoaderAdapter() {
        return this.mIWXImgLoaderAdapter;
    }

    String generateInstanceId(){
        return String.valueOf(sInstanceId.incrementAndGet());
    }
    @Nullable
    public NDSDKInstance getSDKInstance(String instanceId) {
        // Guards null because the registry is a ConcurrentHashMap, which rejects null keys.
        return instanceId == null ? null : mRenderManager.getWXSDKInstance(instanceId) ;
    }

    public NDRenderManager getRenderManager() {
        return mRenderManager;
    }
}
