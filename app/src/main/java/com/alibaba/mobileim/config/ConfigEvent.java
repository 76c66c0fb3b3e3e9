/*
 * Carries one config update: the file name that ConfigCenter.post routes on, a sign string, and
 * the key-value configs, all as public mutable fields.
 */
package com.alibaba.mobileim.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class ConfigEvent {

    public String configFileName;
    public String configSign;
    public Map<String, String> configs;

    static {
        ReportUtil.addClassCallTime(1772963507);
    }

    public ConfigEvent(String configFileName, String configSign, Map<String, String> configs) {
        this.configFileName = configFileName;
        this.configSign = configSign;
        this.configs = configs;
    }

}
