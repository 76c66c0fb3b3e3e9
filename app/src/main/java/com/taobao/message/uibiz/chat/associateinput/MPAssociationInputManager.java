/*
 * Keeps a process-wide cache of association-input configs keyed by target id, reachable through a
 * holder-class singleton that the JVM initializes once on first access. needRequest tells callers
 * whether a target's config is missing or stale and should be fetched again.
 */
package com.taobao.message.uibiz.chat.associateinput;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;

import java.util.concurrent.ConcurrentHashMap;

public class MPAssociationInputManager {
    private ConcurrentHashMap<String, MPAssociationInputConfig> cache;

    private MPAssociationInputManager(){
        cache = new ConcurrentHashMap<>(4);
    }

    public static MPAssociationInputManager getInstance() {
        return AssociatingInputManagerHolder.instance;
    }

    private static class AssociatingInputManagerHolder {
        static MPAssociationInputManager instance = new MPAssociationInputManager();
    }

    public void addItem(MPAssociationInputConfig mpAssociationInputConfig){
        // The target id is the key, so a config for a target that is already cached replaces the
        // old one; ConcurrentHashMap rejects a null key.
        cache.put(mpAssociationInputConfig.getTargetId(), mpAssociationInputConfig);
    }

    public MPAssociationInputConfig getItem(String targetId){
        if(TextUtils.isEmpty(targetId)){
            return null;
        }
        return cache.get(targetId);
    }

    public boolean needRequest(String targetId){
        // An empty or null id never triggers a request, and an id that is not yet cached always
        // does.
        if(TextUtils.isEmpty(targetId)){
            return false;
        }
        MPAssociationInputConfig config = cache.get(targetId);
        if(config == null){
            return true;
        }else{
            // A config is stale only when elapsed time strictly exceeds the interval. With
            // lastRequestTime 1000 and interval 5000, now 6000 gives false and 6001 gives true; an
            // interval of 0 makes any later time stale.
            return ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp()-config.getLastRequestTime()>config.getRequestInterval();
        }
    }
}
