package com.alibaba.wireless.weex.bundle.performance;

import com.alibaba.wireless.weex.monitor.AliApmMonitor;
import com.alibaba.wireless.weex.monitor.AliWXInstanceApm;
import com.alibaba.wireless.weex.utils.AliWXPerformance;

/**
 * Receives the same stage events as the dispatcher and owns the APM objects handed in through set.
 */
public interface IPerformanceProcessor {

    /**
     * 设置性能数据对象
     *
     * @param aliWXPerformance
     * @param mAliWXInstanceApm
     */
    void set(AliWXPerformance aliWXPerformance, AliWXInstanceApm mAliWXInstanceApm);

    /**
     * 销毁
     */
    void onDestroy();

    /**
     * 接收性能相关消息
     *
     * @param instanceId 页面Id
     * @param stage      消息类型
     * @param ts         p埋点时间轴
     * @param obj        参数
     */
    void onStagesEvent(String instanceId, String stage, long ts, Object... obj);


    /**
     * Returns the APM instance given to set; the shown code does not say what is returned before
     * set is called.
     */
    AliWXInstanceApm getAliWxApmInstance();

    /**
     * 获取页面上报的监控
     */
    AliApmMonitor getAliApmMonitor();
}
