package com.taobao.adapter;


import java.util.List;
import java.util.Map;

/**
 * 这是一个监控适配器接口，定义了几种监控事件的处理方法。
 */
public interface MonitorAdapter {
    /**
     * 向监控系统注册一个监控点，并描述其维度和测量值。
     *
     * @param module        模块标识
     * @param measureName   测量名称
     * @param measureList   测量值列表
     * @param dimensionList 维度列表
     */
    void register(String module, String measureName, List<MonitorMeasure> measureList, List<MonitorDimension> dimensionList);

    /**
     * 提交一个统计事件到监控系统。
     *
     * @param module       模块标识
     * @param measureName  测量名称
     * @param dimensionMap 维度键值对
     * @param valueMap     测量值键值对
     */
    void statCommit(String module, String measureName, Map<String, String> dimensionMap, Map<String, Double> valueMap);

    /**
     * 提交一个成功的警报事件到监控系统。
     *
     * @param module       模块标识
     * @param measureName  测量名称
     * @param dimensionVal 维度值
     */
    void alarmCommitSuccess(String module, String measureName, String dimensionVal);

    /**
     * 提交一个失败的警报事件到监控系统。
     *
     * @param module       模块标识
     * @param measureName  测量名称
     * @param dimensionVal 维度值
     * @param failReason   失败原因
     */
    void alarmCommitFail(String module, String measureName, String dimensionVal, String failReason);
}
