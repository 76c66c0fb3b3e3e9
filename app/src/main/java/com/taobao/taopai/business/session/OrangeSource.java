/*
 * Supplies session configuration strings by looking up each key within a single Orange namespace,
 * "taopai" unless one is given.
 */
package com.taobao.taopai.business.session;

import com.taobao.orange.OrangeConfig;

class OrangeSource extends SessionConfiguration.Source {

    public static final String DEFAULT_NAMESPACE = "taopai";

    private final OrangeConfig config;
    private final String namespace;

    public OrangeSource(OrangeConfig config, String namespace) {
        this.config = config;
        this.namespace = namespace;
    }

    public OrangeSource(OrangeConfig config) {
        this(config, DEFAULT_NAMESPACE);
    }

    public OrangeSource() {
        this(OrangeConfig.getInstance());
    }

    @Override
    public String getString(String key) {
        // Null is passed as the default, so a key with no entry yields null.
        return config.getConfig(namespace, key, null);
    }

}
