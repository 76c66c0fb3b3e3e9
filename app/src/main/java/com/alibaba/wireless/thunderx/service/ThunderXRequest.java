package com.alibaba.wireless.thunderx.service;

import com.alibaba.wireless.thunderx.settings.MtopSetting;

import java.util.Map;

/**
 * One prefetch request ThunderX hands to its mtop service: the matched rule's mtop setting and the
 * params read from the opened URL.
 */
public class ThunderXRequest {
    public MtopSetting mtopSetting;
    public Map<String, Object> mtopParams;
}
