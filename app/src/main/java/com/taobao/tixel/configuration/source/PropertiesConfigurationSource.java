/*
 * Answers key lookups from a Properties object that is loaded on the first lookup.
 */
package com.taobao.tixel.configuration.source;

import com.taobao.tixel.api.function.Function;

import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * 基于 Properties 的配置查询源
 */
public class PropertiesConfigurationSource implements Function<String, String> {
    private Properties mProperties;
    private final Callable<Properties> mPropertiesSupplier;

    public PropertiesConfigurationSource(Callable<Properties> propertiesSupplier) {
        mPropertiesSupplier = propertiesSupplier;
    }

    @Override
    public String apply(String key) {
        ensureProperties();
        return mProperties.getProperty(key);
    }

    /**
     * Synchronized so concurrent first lookups load only once. If the supplier throws or returns
     * null, an empty Properties is kept and the supplier is not called again.
     */
    private synchronized void ensureProperties() {
        if (null != mProperties) {
            return;
        }
        try {
            mProperties = mPropertiesSupplier.call();
        } catch (Exception e) {
        }
        if (mProperties == null) {
            mProperties = new Properties();
        }
    }
}
