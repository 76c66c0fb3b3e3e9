/*
 * Keeps one eagerly created, process-wide cache that maps strings to strings, bounded to 200
 * entries, plus a switch that gates every read and write. While the switch is off, put drops the
 * pair and get returns null, but entries stored before stay in the LruCache and come back when it
 * is reopened.
 */
package com.taobao.message.chat.component.messageflow.preload.cache;

import android.util.LruCache;

public class MessageSenderRelationBizTypeCache {

    private static final String TAG = "MessageSenderRelationPreloader";
    /**
     * LruCache counts each entry as one unit by default, so storing a 201st key evicts the least
     * recently used one.
     */
    private static final int CACHE_SIZE_DEFAULT = 200;
    private static MessageSenderRelationBizTypeCache instance = new MessageSenderRelationBizTypeCache();
    private boolean open = true;
    private LruCache<String, String> relationBizTypeCache;


    private MessageSenderRelationBizTypeCache() {
        relationBizTypeCache = new LruCache<String, String>(CACHE_SIZE_DEFAULT);
    }

    public static MessageSenderRelationBizTypeCache getInstance() {

        return instance;
    }

    /**
     * 开关
     *
     * @param opened
     */
    public void open(boolean opened) {
        this.open = opened;
    }

    /**
     * No-op.
     */
    public void put(String goalTargetId) {
    }

    public void put(String key, String value) {

        if (!open) {
            return;
        }
        relationBizTypeCache.put(key, value);
    }

    public String get(String key) {

        if (!open) {
            return null;
        }
        return relationBizTypeCache.get(key);
    }

}
