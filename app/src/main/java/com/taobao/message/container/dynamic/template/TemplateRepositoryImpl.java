/*
 * Serves templates from a per-type memory cache and fetches them through the TemplateDataSource
 * when the cache misses or has expired. getTemplate reads the cache on the computation scheduler.
 * A miss errors straight into the remote path, while an expired entry is first emitted with state
 * TIME_INVALID and then followed by the remote result. Remote fetches are deduplicated by the
 * template's unique key and limited to MAX_COUNT running at once, with the extras held in queues;
 * a successful fetch writes the data and its TTL back to the cache.
 */
package com.taobao.message.container.dynamic.template;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.DependenciesRepository;
import com.taobao.message.container.common.template.TemplateDataSource;
import com.taobao.message.container.common.template.TemplateRepository;
import com.taobao.message.container.common.template.TemplateStuff;
import com.taobao.message.kit.cache.Cache;
import com.taobao.message.kit.cache.CacheConfig;
import com.taobao.message.kit.cache.CacheManager;
import com.taobao.message.kit.cache.MemCacheObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 模板仓库：优先读取缓存，缓存不存在或已过期时从远端拉取并写入缓存
 *
 */
public class TemplateRepositoryImpl implements TemplateRepository {

    public static final String CONFIG_GROUP_TEMPLATE_INVALIDATE_TIME = "group_template_invalidate_time";

    /**
     * Counts remote requests started and not yet finished; it is read and changed only inside
     * synchronized(mRecordMap), because request is called only from recordTask and popTask.
     */
    private int runningCount = 0;
    /**
     * Maps each in-flight unique key to the listeners of later callers waiting on it; the first
     * caller's listener goes to the data source, not into this list.
     */
    private final Map<String, List<TemplateDataSource.TaskListener>> mRecordMap = new HashMap<>();
    private static final int MAX_COUNT = 5;
    /**
     * Pending templates and their listeners are kept in step: every add and poll touches both
     * queues together, so the nth template pairs with the nth listener.
     */
    private Queue<TemplateStuff> mTasks = new LinkedList<>();
    private Queue<TemplateDataSource.TaskListener> mTaskListeners = new LinkedList<>();

    @Override
    public Observable<TemplateStuff> getTemplate(@NonNull String id, @NonNull String type) {
        return getTemplate(new TemplateStuff(id, type), DEFAULT);
    }

    @Override
    public Observable<TemplateStuff> getTemplate(@NonNull final TemplateStuff target, @Strategy int strategy) {
        return Observable.create(new ObservableOnSubscribe<TemplateStuff>() {
            @Override
            public void subscribe(ObservableEmitter<TemplateStuff> e) {
                Cache<String, MemCacheObject<TemplateStuff>> templateCache = openCache(target.type);
                MemCacheObject<TemplateStuff> objectMemCacheObject = templateCache.getIgnoreState(target.unique());
                // A missing entry or empty content raises an error, which onErrorResumeNext turns
                // into a remote fetch.
                if (objectMemCacheObject == null || objectMemCacheObject.getContent() == null) {
                    e.onError(new Exception("cache not existed"));
                    return;
                }
                boolean timeInvalid = isCacheInvalid(target, templateCache, objectMemCacheObject);
                if (timeInvalid) {
                    objectMemCacheObject.getContent().setState(TemplateStuff.TIME_INVALID);
                }
                // An expired entry is still emitted so the caller can use it at once; the error
                // that follows switches to the remote fetch, so a subscriber can receive two
                // items.
                e.onNext(objectMemCacheObject.getContent());
                if (timeInvalid) {
                    e.onError(new Exception("cache invalid"));
                } else {
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.computation())
            .onErrorResumeNext(getTemplateFromRemote(target));
    }

    @Nullable
    public TemplateStuff getTemplateFromMemoryByUnique(String id, String bizType) {
        // The id argument is used directly as the cache key, so callers pass the unique string,
        // e.g. "a:4:components"; no TTL check is made here, unlike in getTemplate.
        Cache<String, MemCacheObject<TemplateStuff>> templateCache = openCache(bizType);
        MemCacheObject<TemplateStuff> siObejct = templateCache.getIgnoreState(id);
        if (siObejct != null) {
            return siObejct.getContent();
        }
        return null;
    }

    /**
     * 缓存是否过期，按缓存对象的创建时间和TTL判断
     */
    protected boolean isCacheInvalid(@NonNull TemplateStuff target, Cache<String, MemCacheObject<TemplateStuff>> templateCache, MemCacheObject<TemplateStuff> objectMemCacheObject) {
       return templateCache.isTimeInvalid(objectMemCacheObject.created(), objectMemCacheObject.getTTL());
    }

    /**
     * 打开template group 对应的缓存
     */
    public Cache<String, MemCacheObject<TemplateStuff>> openCache(@NonNull String bizType) {
        // Each call runs initGroup for the "template" group (0, 20, one-day TTL) and creates the
        // bizType cache inside it if needed, using the group's default content type and size from
        // CacheConfig.
        final CacheManager cacheManager = CacheManager.getInstance();
        String groupName = "template";
        // 一天
        long groupTTL = 86400000L;
        cacheManager.initGroup(groupName, 0, 20, groupTTL);
        int type = CacheConfig.mGroupContentDefaultTypeMap.get(groupName);
        int count = CacheConfig.mGroupContentDefaultMaxSizeMap.get(groupName);
        cacheManager.createIfNotExist(bizType, groupName, type, count, groupTTL);
        return cacheManager.loadCache(bizType, groupName);
    }

    /**
     * 缓存templateStuff，数据中的ttl优先，其次是传入的ttl，都无效时为一天
     */
    private void cacheTemplateStuff(Cache<String, MemCacheObject<TemplateStuff>> templateCache,
                                    TemplateStuff target, String templateData, long ttl) {
        MemCacheObject<TemplateStuff> ttm = new MemCacheObject<TemplateStuff>(target);
        templateCache.put(target.unique(), ttm);
        // A non-negative "ttl" in the data wins, then the ttl argument if it is non-negative, else
        // one day. E.g. data {"ttl":"60000"} gives 60000, and data without a ttl plus an argument
        // of -1 gives 86400000. Unparsable data or a non-numeric ttl is ignored and leaves dataTTL
        // at -1.
        long dataTTL = -1L;
        // 获取修改时间和ttl
        if (!TextUtils.isEmpty(templateData)) {
            try {
                JSONObject dataStr = JSON.parseObject(templateData);
                String temp = dataStr.getString("modifiedTime");
                if (!TextUtils.isEmpty(temp)) {
                    // modifiedTime from the data is copied onto target, the same object wrapped in
                    // the cache entry.
                    target.modifiedTime = temp;
                }
                temp = dataStr.getString("ttl");
                if (!TextUtils.isEmpty(temp)) {
                    dataTTL = Long.parseLong(temp);
                }
            } catch (Exception e) {

            }
        }
        if (dataTTL >= 0) {
            ttm.setTTL(dataTTL);
        } else if (ttl >= 0) {
            ttm.setTTL(ttl);
        } else {
            ttm.setTTL(86400000L);
        }
    }

    /**
     * 从远端请求
     */
    private Observable<TemplateStuff> getTemplateFromRemote(@NonNull final TemplateStuff target) {
        return Observable.create(new ObservableOnSubscribe<TemplateStuff>() {
            @Override
            public void subscribe(final ObservableEmitter<TemplateStuff> e) throws Exception {
                recordTask(target, new TemplateDataSource.TaskListener<String>() {
                    @Override
                    public void onFinish(String status, String result, long ttl) {
                        // popTask runs first so that callers waiting on this key get the same
                        // result and the next queued request can start. For a waiter's own
                        // listener the key is normally already removed, so nothing is notified
                        // twice.
                        List<TemplateDataSource.TaskListener> list = popTask(target);
                        notifyTask(list, status, result, ttl);
                        if ("SUCCESS".equals(status)) {
                            target.setTemplateData(result);
                            Cache<String, MemCacheObject<TemplateStuff>> templateCache = openCache(target.type);
                            if (templateCache != null) {
                                cacheTemplateStuff(templateCache, target, result, ttl);
                                templateCache.commit();
                                CacheManager.getInstance().commit();
                            }
                            e.onNext(target);
                            e.onComplete();
                        } else {
                            e.onError(new Exception("fail" + status));
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation())
            .onErrorReturn(new Function<Throwable, TemplateStuff>() {
                @Override
                public TemplateStuff apply(Throwable throwable) throws Exception {
                    // Any non-SUCCESS status ends up here, so this Observable completes with a
                    // blank TemplateStuff of the same id and type instead of an error.
                    return new TemplateStuff(target.id, target.type);
                }
            });

    }

    //并发控制
    private void recordTask(@NonNull TemplateStuff templateStuff,
                            TemplateDataSource.TaskListener listener) {
        // The check and the insert happen under one lock, so two callers for the same key cannot
        // both start a request.
        synchronized (mRecordMap) {
            String key = templateStuff.unique();
            if (mRecordMap.containsKey(key)) {
                List<TemplateDataSource.TaskListener> list = mRecordMap.get(key);
                // 已经在获取数据的，需要异步回调等待
                list.add(listener);
            } else {
                List<TemplateDataSource.TaskListener> list = new ArrayList<>();
                mRecordMap.put(key, list);
                // 没有获取，新任务，直接执行
                request(templateStuff, listener);
            }
        }
    }

    private List<TemplateDataSource.TaskListener> popTask(@NonNull TemplateStuff templateStuff) {
        synchronized (mRecordMap) {
            String key = templateStuff.unique();
            List<TemplateDataSource.TaskListener> removed = mRecordMap.remove(key);
            if (removed != null) {
                if (runningCount > 0) {
                    runningCount--;
                }
                // Finishing one key frees one slot, so at most one queued template is started for
                // each finished request.
                TemplateStuff ms = mTasks.poll();
                if (ms != null) {
                    // The listener for a queued task is kept in a queue parallel to mTasks.
                    TemplateDataSource.TaskListener listener = mTaskListeners.poll();
                    request(ms, listener);
                }
            }
            return removed;
        }
    }

    private void request(TemplateStuff TemplateStuff,
                         TemplateDataSource.TaskListener listener) {
        // With MAX_COUNT at 5, a sixth distinct key that arrives while five are running is queued
        // until popTask frees a slot.
        if (runningCount < MAX_COUNT) {
            DependenciesRepository.getInstance()
                .getRepository(TemplateDataSource.class).getTemplateFromRemote(TemplateStuff, listener);
            runningCount++;
        } else {
            mTasks.add(TemplateStuff);
            mTaskListeners.add(listener);
        }
    }

    private void notifyTask(List<TemplateDataSource.TaskListener> list, String status,
                            String result, long ttl) {
        // Null means no record existed for the key, e.g. when a waiting listener's own onFinish
        // calls popTask after the first listener removed it.
        if (list == null) {
            return;
        }
        for (TemplateDataSource.TaskListener listener : list) {
            listener.onFinish(status, result, ttl);
        }
    }
    }
