/*
 * Keeps a per-user snapshot of the conversation list as one JSON string in a shared container
 * cache, keyed by prefix, underscore and user id. Saving keeps only the first CACHE_LIMIT items,
 * serializes them with class names and writes under the write lock, either directly or on a
 * TaskExecutor2 worker through saveCacheInBackground. Loading either blocks under the read lock
 * and returns a list, or, without taking the lock, hands a callback the list once the cache's
 * async lookup completes. The read and write paths share one static lock and one key format, so a
 * change to either must be made in both.
 */
package com.alibaba.wireless.im.service.conversation.util;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.taobao.message.kit.util.MsgLog;
import logging.TaskExecutor2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 会话列表的缓存工具类
 */
public class ConversationListCacheUtil {
    private static final String TAG = "ConversationListCacheUtil";
    private static final String CACHE_PREFIX = "CONVERSATION_LIST_USER";
    private static final String CACHE_NAME = "CONVERSATION_LIST_CACHE";
    /**
     * 缓存会话数量上限
     */
    public static final int CACHE_LIMIT = 30;
    /**
     * One static cache and one static lock serve every user and every caller in the process.
     */
    private static final ContainerCacheFacade cache = new ContainerCacheFacade(CACHE_NAME);
    private static final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    /**
     * 进行查询的时候调用，进行线程锁
     */
    @Deprecated
    public static List<ConversationItem> loadCachedList(String userId) {
        List<ConversationItem> cachedConversationList = new ArrayList<>();
        // A null or empty id returns an empty list without touching the cache or the lock.
        if (userId == null || userId.isEmpty()) {
            return cachedConversationList;
        }

        // The read lock lets loads run together but keeps any load from overlapping a save made
        // through this class.
        readWriteLock.readLock().lock();
        try {
            // Any exception from the String cast, the parse or addAll is caught below and yields a
            // fresh empty list, so partial results are dropped.
            cachedConversationList.addAll(JSON.parseArray(
                    (String) cache.getObject(CACHE_PREFIX + "_" + userId),
                    ConversationItem.class));
            return cachedConversationList;
        } catch (Exception e) {
            MsgLog.e(TAG + "#loadCachedList", "error: " + e.getMessage());
            return new ArrayList<>();
        } finally {
            readWriteLock.readLock().unlock();
        }
    }

    /**
     * 查询的时候调用回调，不阻塞线程
     */
    public static void loadCachedListAsync(String userId, Callback callback) {
        // On a null or empty id or a null callback the method returns without ever invoking the
        // callback.
        if (userId == null || userId.isEmpty() || callback == null) {
            return;
        }

        List<ConversationItem> cachedConversationList = new ArrayList<>();
        // When the lookup completes, parseAndNotifyCachedList fills the empty list created above
        // and passes it on.
        cache.getObjectAsync(CACHE_PREFIX + "_" + userId,
                (key, value) -> parseAndNotifyCachedList(cachedConversationList, callback, key, value));
    }

    @SuppressLint("LongLogTag")
    public static void saveCacheInBackground(List<ConversationItem> list) {
        // list.size() runs on the caller's thread, so a null list throws here before anything is
        // scheduled.
        MsgLog.d(TAG, "saveCache, list size is " + list.size() + ", upper limit is " + CACHE_LIMIT);
        // The id is read now, so the entry goes to the user who is current at the call, even if
        // the account changes before the task runs.
        String userId = MemberServiceHolder.getInstance().getUserId();
        // Only the list reference is captured, so the task reads the list's contents when it runs,
        // not when it is scheduled.
        TaskExecutor2.getInstance().execute(() -> saveLimitedConversationListToCacheTask(list, userId));
    }

    public interface Callback {
        void onCacheConversationListLoaded(List<ConversationItem> list);
    }

    private static void parseAndNotifyCachedList(List<ConversationItem> tempList,
                                                 Callback callback,
                                                 String cacheKey,
                                                 Object cachedListStr) {
        try {
            List<ConversationItem> conversationList = JSON.parseArray(
                    (String) cachedListStr, ConversationItem.class);
            // A null or empty parse result leaves tempList empty.
            if (!CollectionUtil.isEmpty(conversationList)) {
                tempList.addAll(conversationList);
            }
        } catch (Exception e) {
            MsgLog.e(TAG,"Error parsing cached conversation list", e.getMessage());
        } finally {
            // Runs in finally, so each run of this method reaches the callback, with an empty list
            // if parsing failed.
            callback.onCacheConversationListLoaded(tempList);
        }
    }

    private static void saveLimitedConversationListToCacheTask(List<ConversationItem> list, String userId) {
        saveLimitedConversationListToCache(list, userId);
    }

    /**
     * 保存会话列表到缓存，最多保存 CACHE_LIMIT 条
     */
    public static void saveLimitedConversationListToCache(List<ConversationItem> list, String userId) {
        // A null or empty id skips the save; the list itself must be non-null because size() is
        // called on it.
        if (userId == null || userId.isEmpty()) {
            return;
        }

        readWriteLock.writeLock().lock();
        try {
            List<ConversationItem> copyList = list;
            // Example: 45 items keep indices 0 to 29, while 30 or fewer are kept whole; subList is
            // a view of the caller's list, so it is copied into confList first.
            if(list.size() > CACHE_LIMIT) {
                copyList = list.subList(0, CACHE_LIMIT);
            }
            ArrayList<ConversationItem> confList = new ArrayList<>(copyList);
            String jsonString;
            // WriteClassName embeds type names in the JSON; the load paths still pass
            // ConversationItem.class explicitly.
            jsonString = JSON.toJSONString(confList, SerializerFeature.WriteClassName);
            // 只缓存 list 内容到缓存
            cache.put(CACHE_PREFIX + "_" + userId, jsonString);
        } finally {
            readWriteLock.writeLock().unlock();
        }

    }

}
