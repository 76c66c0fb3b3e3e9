/*
 * Abstract public entry point for the multi-modal audio algorithm client. It is typed to
 * MultiRunAudioNative as its native bridge and declares the configuration keys it accepts.
 */
package com.alibaba.security.lrc.multrun.plugin;

import com.alibaba.security.client.smart.core.constants.BaseConfigKey;
import com.alibaba.security.client.smart.core.interfaces.BaseSmartAlgoClient;
import com.alibaba.security.lrc.multrun.plugin.jni.MultiRunAudioNative;
import com.alibaba.security.multrun.plugin.build.MultiRunAudioClientImpl;

/**
 * 多模音频安全算法 :Audio Client接口
 */
public abstract class LrcMultiRunAudioClient extends BaseSmartAlgoClient<MultiRunAudioNative> {

    /**
     * 多模音频安全算法配置参数
     */
    public static final class ConfigKey implements BaseConfigKey {
        /**
         * 检测缓存大小
         */
        public static final String DETECT_CACHE_SIZE = "key_detect_cache_size";
    }

    /**
     * 创建算法Client实例
     *
     * @return Client实例
     */
    public static LrcMultiRunAudioClient create() {
        // Each call builds a new MultiRunAudioClientImpl, so callers that need one shared client
        // must keep the instance themselves.
        return new MultiRunAudioClientImpl();
    }
}
