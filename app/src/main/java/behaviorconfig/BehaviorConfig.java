package behaviorconfig;

import com.alibaba.fastjson.JSONObject;

/**
 * Process-wide behavior configuration: a JSON object keyed by table name. It is null until a
 * configuration has been set.
 */
public final class BehaviorConfig {

    private static volatile BehaviorConfig instance;

    public volatile JSONObject config;

    private BehaviorConfig() {
    }

    public static BehaviorConfig getInstance() {
        if (instance == null) {
            synchronized (BehaviorConfig.class) {
                if (instance == null) {
                    instance = new BehaviorConfig();
                }
            }
        }
        return instance;
    }
}
