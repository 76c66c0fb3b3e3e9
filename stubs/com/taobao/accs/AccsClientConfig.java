// Stand-in for the ACCS push-channel SDK class AccsClientConfig: one channel configuration (app
// key, tag, environment), built with Builder and kept by tag.
package com.taobao.accs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccsClientConfig {

    public static final String DEFAULT_CONFIGTAG = "default";

    /** The environment last set (0 online, 1 pre, 2 daily). */
    public static int mEnv;

    private static final Map<String, AccsClientConfig> CONFIGS = new ConcurrentHashMap<>();

    private String mAppKey;
    private String mTag;
    private int mConfigEnv;
    private boolean mPrivacyInfoEnable = true;

    public static AccsClientConfig getConfigByTag(String tag) {
        return tag == null ? null : CONFIGS.get(tag);
    }

    static void put(AccsClientConfig config) {
        if (config != null && config.mTag != null) {
            CONFIGS.put(config.mTag, config);
        }
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getTag() {
        return mTag;
    }

    public int getConfigEnv() {
        return mConfigEnv;
    }

    public static class Builder {
        private String appKey;
        private String tag;
        private int configEnv;
        private int silentConnectionProtocol;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setConfigEnv(int configEnv) {
            this.configEnv = configEnv;
            return this;
        }

        public Builder setSilentConnectionProtocol(int protocol) {
            this.silentConnectionProtocol = protocol;
            return this;
        }

        public AccsClientConfig build() throws AccsException {
            if (appKey == null || appKey.isEmpty()) {
                throw new AccsException("appkey null");
            }
            AccsClientConfig config = new AccsClientConfig();
            config.mAppKey = appKey;
            config.mTag = tag == null || tag.isEmpty() ? appKey : tag;
            config.mConfigEnv = configEnv;
            put(config);
            return config;
        }
    }
}
