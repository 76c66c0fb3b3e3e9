/*
 * Policy that builds one SessionConfiguration from the filter at construction and returns that
 * same instance for every input map, whatever the map holds.
 */
package com.taobao.tixel.configuration;

import com.taobao.taopai.business.session.SessionConfiguration;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.configuration.filter.GeneratePolicyFilter;

import java.util.Map;

/**
 * 用于生成Session对象的配置
 */

public class GeneratePolicy implements Function<Map<String, Object>, SessionConfiguration> {
    private SessionConfiguration config;

    public GeneratePolicy(GeneratePolicyFilter filter) {
        this.config = new SessionConfiguration(filter);
    }

    @Override
    public SessionConfiguration apply(Map<String, Object> info) {
        return config;
    }
}
