/*
 * Carries statistics to the host's UT reporting: registerStat declares the measure and dimension
 * fields for a page name and event code pair, commitStat takes a string-valued map and a
 * double-valued map that match dimensions and numeric measures by type, and counts, failures and
 * successes have their own commit methods.
 */
package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * UT代理，用于上传上报信息
 *
 *
 */
@SuppressWarnings("unused")
@Keep
public interface IUTProxy {
    /**
     * 用于自定义事件的注册
     * @param pageName
     * @param eventCode
     * @param measures 声明业务方指标字段。用于数值型数据采集
     * @param dimensions 声明业务方维度字段。用于非数值型数据采集
     */
    void registerStat(String pageName, String eventCode, List<String> measures, List<String> dimensions);
    void commitStat(String pageName, String eventCode, Map<String, String> values, Map<String, Double> fields);
    void commitCount(String pageName, String eventCode, int count, Map<String, String> args);
    void commitFail(String pageName, String eventCode, int errorCode, String errorMsg, Map<String, String> args);
    void commitSuccess(String pageName, String eventCode, Map<String, String> args);
}
