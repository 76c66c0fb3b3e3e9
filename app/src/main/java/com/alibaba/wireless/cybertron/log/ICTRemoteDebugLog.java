/*
 * Remote debug logging contract: error and info calls take a source, log name, message and
 * optional string parameters.
 */
package com.alibaba.wireless.cybertron.log;

import java.util.Map;

public interface ICTRemoteDebugLog {
    void loge(String src , String logName, String msg);
    void loge(String src , String logName, String msg, Map<String, String> params);
    void logi(String src , String logName, String msg);
    void logi(String src , String logName, String msg, Map<String, String> params);
}
