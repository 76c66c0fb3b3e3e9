package com.alibaba.wireless.trafficflow.manage;

import java.util.List;

/**
 * traffic Store
 * 缓存流量流向模型
 */
public interface TrafficStore {

    /**
     * 增加一个流量流向模型
     * @param key
     * @param model
     */
    void add(String key,TrafficFlowModel model);

    /**
     * get流量流向模型
     * @param key
     * @return
     */
    List<TrafficFlowModel> get(String key);

    /**
     * 获取到所有的流量流向模型
     * @return
     */
    List<TrafficFlowModel> getAll();

    /**
     * 获取到所有的流量流向模型key
     * @return
     */
    List<String> getKeys();

    /**
     * 根据key 移除流量流向模型
     * @param key
     * @param model
     * @return
     */
    boolean remove(String key,TrafficFlowModel model);

    /**
     * 删除所有
     * @return
     */
    boolean removeAll();

}
