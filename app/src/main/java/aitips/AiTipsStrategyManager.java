package aitips;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.strategy.model.DecisionConfig;
import com.alibaba.wireless.strategy.model.EventConfig;
import com.alibaba.wireless.strategy.model.StrategyConfig;
import com.taobao.tao.log.TLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide store of AI tips strategies, keyed by scene and trigger name.
 */
public final class AiTipsStrategyManager {

    private static final String TAG = "AiTipsStrategyManager";
    private static volatile AiTipsStrategyManager instance;

    private final ConcurrentHashMap<String, AiTipsStrategy> strategies = new ConcurrentHashMap<>();

    public static AiTipsStrategyManager getInstance() {
        if (instance == null) {
            synchronized (AiTipsStrategyManager.class) {
                if (instance == null) {
                    instance = new AiTipsStrategyManager();
                }
            }
        }
        return instance;
    }

    private static String buildKey(String sceneName, String triggerName) {
        return sceneName + "$" + triggerName;
    }

    /** Reads the "homepage_ai" strategy config of a page load result and registers its events. */
    public void updateConfig(JSONObject pageLoadData) {
        StrategyConfig strategyConfig = null;
        try {
            JSONObject item = pageLoadData.getJSONObject("homepage_ai");
            if (item != null) {
                strategyConfig = JSON.parseObject(item.toJSONString(), StrategyConfig.class);
            }
        } catch (Exception e) {
            TLog.loge(TAG, "Failed to parse strategy config");
        }
        if (strategyConfig == null || strategyConfig.getData() == null) {
            TLog.loge(TAG, "Strategy config is null or empty");
            return;
        }
        DecisionConfig decisionConfig = strategyConfig.getData().getDecision();
        if (decisionConfig == null || strategyConfig.getData().getEvents() == null) {
            TLog.loge(TAG, "Decision or events are empty");
            return;
        }
        for (EventConfig eventConfig : strategyConfig.getData().getEvents()) {
            if (eventConfig != null) {
                strategies.put(buildKey(eventConfig.getSceneName(), eventConfig.getTriggerName()),
                        new AiTipsStrategy(eventConfig, decisionConfig));
            }
        }
    }

    public AiTipsStrategy getStrategy(String sceneName, String triggerName) {
        return strategies.get(buildKey(sceneName, triggerName));
    }
}
