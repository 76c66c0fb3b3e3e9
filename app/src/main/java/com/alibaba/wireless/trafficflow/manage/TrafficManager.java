package com.alibaba.wireless.trafficflow.manage;

import java.util.List;

/**
 * TrafficManager
 *
 * 用户流量管理
 */
public class TrafficManager {

    private TrafficStore mStore;
    private TrafficPolicy mPolicy;

    private TrafficManager(){
        //默认模式
        mStore = new DefaultTrafficStore();
        mPolicy = new DefaultTrafficPolicy();
    }

    private static class TrafficManagerBuilder{
        /**
         * Holder class gives lazy, thread-safe creation of the single instance on first
         * getInstance.
         */
        private static  TrafficManager sTrafficManager = new TrafficManager();
    }

    public static TrafficManager getInstance(){
        return TrafficManagerBuilder.sTrafficManager;
    }

    public void setStore(TrafficStore store){
        // Null is ignored so the current store, by default DefaultTrafficStore, stays in place.
        if(store == null){
            return;
        }
        mStore = store;
    }

    public void setPolicy(TrafficPolicy policy){
        // Null is ignored; the default policy accepts every model.
        if(policy == null){
            return;
        }
        mPolicy = policy;
    }

    /**
     * 预加载 prepare
     * @param keys: 需要预加载的key 集合
     */
    public void prepare(List<String> keys){
        // Only the default store can preload from its cache; with a custom store this does
        // nothing.
        if(mStore instanceof DefaultTrafficStore){
            DefaultTrafficStore store = (DefaultTrafficStore) mStore;
            store.prepare(keys);
        }
    }

    /**
     * add a traffic flow model
     * @param key: 将模型存储为 key : [模型1、模型2、模型3]
     * @param model: 流量流向模型
     */
    public void add(String key,TrafficFlowModel model){
        // The key is the scope that interceptor configs later read by; null key or model throws in
        // the default store.
        mStore.add(key,model);
    }

    /**
     * 获取到流量流向模型
     * @param scope: 模型的key
     * @return 取出的数据
     */
    public List<TrafficFlowModel> get(String scope){
        return mStore.get(scope);
    }

    /**
     * 移除流量流向模型
     * @param scope: 模型的key
     * @param model: 要移除的模型
     * @return 是否移除成功
     */
    public boolean remove(String scope,TrafficFlowModel model){
        return mStore.remove(scope,model);
    }

    /**
     * Private and not called here, so the store is never cleared through the manager.
     */
    private boolean removeAll(){
        return mStore.removeAll();
    }


}
