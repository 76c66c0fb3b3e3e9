/*
 * Keeps a process-wide, in-memory cache of chat backgrounds keyed by targetId. The cache is fed by
 * the component's saves and by asynchronous DAO lookups that preload starts. needRequest tells
 * callers whether an entry is missing or older than its own interval.
 */
package com.taobao.message.uibiz.chat.chatbg;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;
import com.taobao.message.uibiz.datastore.MPChatBackgroundDaoHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天进入前通知预加载请求聊天背景
 */
public class MPChatBackgroundManager {

    private MPChatBackgroundDaoHelper daoHelper;
    private String daoIdentifier;
    private String daoIdentityType;
    private ConcurrentHashMap<String,MPChatBackground> cache = new ConcurrentHashMap<>(4);

    private MPChatBackgroundManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the
     * JVM's class initialization keeps it from being created twice.
     */
    public static class ChatBackgroundManagerHolder{
        static MPChatBackgroundManager instance = new MPChatBackgroundManager();

        private ChatBackgroundManagerHolder() {
        }
    }

    public static MPChatBackgroundManager getInstance(){
        return ChatBackgroundManagerHolder.instance;
    }

    public void addItem(MPChatBackground chatBackground){
        // A later item for the same targetId replaces the earlier one; targetId must not be null,
        // since ConcurrentHashMap rejects null keys.
        cache.put(chatBackground.getTargetId(),chatBackground);
    }

    public MPChatBackground getItem(String targetId){
        if(TextUtils.isEmpty(targetId)){
            return null;
        }
        return cache.get(targetId);
    }

    public void preload(String identifier, String identityType, final String targetId){
        // The DAO helper is recreated whenever the caller's identifier or type changes.
        if(daoHelper == null || !TextUtils.equals(daoIdentifier, identifier)
                || !TextUtils.equals(daoIdentityType, identityType)) {
            // The cache is cleared only when an earlier helper is being replaced, so entries from
            // a previous identity don't survive a switch; on the first call the cache is kept.
            if(daoHelper != null)
                cache.clear();
            daoHelper = new MPChatBackgroundDaoHelper(identifier,identityType);
            daoIdentifier = identifier;
            daoIdentityType = identityType;
        }
        // The helper is captured here so the background query uses the one chosen by this call,
        // even if a later preload swaps daoHelper.
        final MPChatBackgroundDaoHelper helper = daoHelper;

        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                MPChatBackground chatBackground =  helper.queryConfig(targetId);
                // A missing row leaves any existing cache entry untouched.
                if(chatBackground != null){
                    addItem(chatBackground);
                }
            }
        });
    }

    public boolean needRequest(String targetId){
        MPChatBackground chatBackground = cache.get(targetId);
        if(chatBackground==null)
            return true;
        // An entry is stale once its age exceeds its interval. With now 10000, last update 4000
        // and interval 5000, the age of 6000 exceeds 5000 and gives true. An age of exactly 5000
        // gives false.
        if(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp() - chatBackground.getLastUpdateTime() > chatBackground.getIntervalTime()) {
            return true;
        }else{
            return false;
        }
    }
}
