package com.alibaba.wireless.cybertron.monitor.recommend;

import com.alibaba.wireless.net.NetResult;

import java.util.Map;

/**
 * Hooks for timing the home recommendation request: a prefetch start, a real request start, and
 * completion.
 */
public interface IHomeRecommendMonitor {
    /**
     * 发送预取请求
     */
    void trackRecPrefetchStart();

    /**
     * 发送正式请求
     */
    void trackRecRequestStart();

    /**
     * 请求完成
     * @param map 请求参数
     * @param netResult 返回结果
     */
    void trackRecRequestEnd(Map map, NetResult netResult);

}
