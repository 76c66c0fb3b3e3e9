package com.taobao.taopai.business.session;

import com.taobao.orange.OrangeConfig;
import com.taobao.tixel.api.function.Function;

/**
 * The remote session configuration: reads a key's string from OrangeConfig under the "taopai"
 * namespace; a missing key yields null, so the next source in line answers.
 */
class OrangeSourceBase implements Function<String, String> {

    private static final String NAMESPACE = "taopai";

    @Override
    public String apply(String key) {
        return OrangeConfig.getInstance().getConfig(NAMESPACE, key, null);
    }
}
