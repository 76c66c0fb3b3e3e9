/*
 * Resolves a key by asking each source in order and returning the first non-null value, or null
 * when none answers or there are no sources.
 */
package com.taobao.tixel.configuration.filter;

import com.taobao.tixel.api.function.Function;

/**
 * 按照规则生成字符串
 * 支持多个策略按优先级
 */

public class GeneratePolicyFilter implements Function<String, String> {
    private final Function<String, String>[] mSourceList;

    public GeneratePolicyFilter(Function<String, String>... sources) {
        mSourceList = sources;
    }

    @Override
    public String apply(String key) {
        for (Function<String, String> source : mSourceList) {
            String value = source.apply(key);
            if (null != value) {
                return value;
            }
        }
        return null;
    }
}
