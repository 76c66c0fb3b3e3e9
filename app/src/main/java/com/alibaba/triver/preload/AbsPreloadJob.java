package com.alibaba.triver.preload;

import java.util.Map;

/**
 * The scheduler creates jobs via Class.newInstance, so every subclass needs an accessible
 * no-argument constructor.
 */
public abstract class AbsPreloadJob<T> {

    /**
     * 预取数据
     * @param extInfo
     * @param type 触发类型
     * @return result
     */
    abstract T preLoad(Map<String, Object> extInfo, PreloadScheduler.PointType type);

    /**
     * 预取结果class类，用于使用时获取结果
     * @return
     */
    abstract Class<T> getResultClazz();

    /**
     * 预取名称
     * @return jobName
     */
    abstract String getJobName();
}
