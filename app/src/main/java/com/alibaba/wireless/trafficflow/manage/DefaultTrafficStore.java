/*
 * Keeps traffic flow models in memory as lists grouped by a string key, with one ReentrantLock
 * guarding the map and every list in it. add, get, getAll, getKeys, remove and removeAll all take
 * that lock. Models marked persistent are also written to a NextCache under the same key, and
 * prepare reads those cached lists back into the map. prepare should therefore run before reads if
 * persisted models are expected to be visible. Within a key, models are deduplicated through the
 * model's equals.
 */
package com.alibaba.wireless.trafficflow.manage;

import com.alibaba.wireless.cache.next.NextCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * DefaultTrafficStore
 * 默认缓存
 *
 *
 * key1:scope1(流量流向) ---- model1
 *                    ---- model2
 *
 * key2:scope2 --- model3
 *             --- model4
 *
 */
public class DefaultTrafficStore implements TrafficStore {

    //存储上报的模型
    //scope作为Key ，value为模型列表
    private Map<String, List<TrafficFlowModel>> mMap = new HashMap<>();

    //多并发
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Second store keyed by the same strings as the map; only persistent models are written here,
     * and removeAll clears only its memory layer.
     */
    private NextCache mNextCache = new NextCache("defaultTrafficStore");

    @Override
    public void add(String key, TrafficFlowModel model) {
        Objects.requireNonNull(key, "traffic flow key is null");
        Objects.requireNonNull(model, "traffic flow model is null");
        lock.lock();
        try{
            List<TrafficFlowModel> models = mMap.get(key);
            //如果models为空，将模型插入其中
            if(models == null){
                models = new ArrayList<>();
                models.add(model);
                mMap.put(key,models);
            }else {
                //修改数据
                models.remove(model);
                // Removing before adding replaces an equal model and moves it to the end, so one
                // key never holds two equal models: adding A' equal to A to [A, B] gives [B, A'].
                models.add(model);
            }
            //如果是可持久化的 ，则将模型插入其中
            if(model.isPersistent()){
                // The cache write happens inside the lock, so concurrent adds reach the cache in
                // the same order as the map.
                persistent(key,model);
            }
        }finally {
            lock.unlock();
        }
    }

    @Override
    public List<TrafficFlowModel> get(String key) {
        Objects.requireNonNull(key,"traffic flow key is null");
        lock.lock();
        try {
            // Returns a copy taken under the lock, so callers may iterate it outside the lock; null
            // means the key was never added or loaded.
            List<TrafficFlowModel> models = mMap.get(key);
            return models == null ? null : new ArrayList<>(models);
        }finally {
            lock.unlock();
        }
    }

    @Override
    public List<TrafficFlowModel> getAll() {
        final List<TrafficFlowModel> all = new ArrayList<>();
        lock.lock();
        try {
            //遍历全部Map
            for (List<TrafficFlowModel> list : mMap.values()) {
                //获取到模型
                final Iterator<TrafficFlowModel> iterator = list.iterator();
                while (iterator.hasNext()) {
                    final TrafficFlowModel model = iterator.next();
                    // getAll also prunes expired models from the backing lists as a side effect;
                    // copies already in the NextCache are untouched.
                    if (model.hasExpired()) {
                        //如果过期
                        iterator.remove();
                        continue;
                    }
                    // A model stored under two keys is returned once; contains is a linear scan,
                    // so cost grows with the square of the model count.
                    if (!all.contains(model)) {
                        all.add(model);
                    }
                }
            }
            return Collections.unmodifiableList(all);
        }finally {
            lock.unlock();
        }
    }

    @Override
    public List<String> getKeys() {
        final List<String> keys = new ArrayList<>();
        lock.lock();
        try{
            // Copies the key set under the lock so the returned list cannot change when the map
            // does later.
            return Collections.unmodifiableList(new ArrayList<>(mMap.keySet()));
        }finally {
            lock.unlock();
        }
    }

    @Override
    public boolean remove(String key, TrafficFlowModel model) {
        Objects.requireNonNull(key,"traffic flow key is null");
        Objects.requireNonNull(model,"traffic flow model is null");
        lock.lock();
        try{
            //已经为空
            if(mMap.get(key) == null){
                // Returns false for an unknown key; a key whose list empties through remove keeps
                // its entry, and the persisted copy is not changed.
                return false;
            }else {
                //根据key 移除模型
                List<TrafficFlowModel> models = mMap.get(key);
                if(models == null){
                    return false;
                }
                return models.remove(model);
            }
        }finally {
            lock.unlock();
        }
    }

    @Override
    public boolean removeAll() {
        boolean success;
        lock.lock();
        try {
            success = !mMap.isEmpty();
            // success reports whether the map held any key before clearing, even if all its lists
            // were empty.
            mNextCache.clearMemory();
            mMap.clear();
        } finally {
            lock.unlock();
        }
        return success;
    }

    /**
     * For each key with a cached list, that list replaces the in-memory one; keys with nothing
     * cached keep their current entry. keys must not be null.
     */
    public void prepare(List<String> keys){
        //从持久化缓存中加载各key的模型
        for (String key:keys){
            //检索到list集合
            List<TrafficFlowModel> list = (List<TrafficFlowModel>) mNextCache.getAsObject(key);
            if(list != null){
                mMap.put(key,list);
            }
        }
    }

    /**
     * 持久化数据
     * 1- 更新数据
     * @param key
     * @param model
     */
    private void persistent(String key, TrafficFlowModel model) {
        // Read-modify-write of the cached list with the same replace-and-append rule as add, then
        // the whole list is written back.
        List<TrafficFlowModel> list = (List<TrafficFlowModel>) mNextCache.getAsObject(key);
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.remove(model);
        }
        list.add(model);
        mNextCache.put(key, list);
    }


}
