/*
 * Reads the daily, pre and online app keys from a ServiceConfig once, at construction, into final
 * fields.
 */
package app.voice;

import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.ServiceConfig;

public final class AppKeyConfig {
    public final String dailyAppKey;
    public final String preAppKey;
    public final String onlineAppKey;

    public AppKeyConfig(ServiceConfig config) {
        this.dailyAppKey = config.get("appkey_daily");
        this.preAppKey = config.get("appkey_pre");
        this.onlineAppKey = config.get("appkey_online");
        String envMode = config.get("env_mode");
        // The mode constant is the receiver, so a null env_mode fails the comparison without
        // throwing.
        if (!EnvEnum.ONLINE.getEnvMode().equals(envMode)) {
            EnvEnum.PREPARE.getEnvMode().equals(envMode);
        }
    }
}
