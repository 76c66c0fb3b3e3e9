/*
 * Process-wide registry of tips strategies keyed by scene, trigger and action. It is filled once
 * from page load data and read by scene and trigger. register parses the "homepage_ai" object into
 * a StrategyConfig and stores one TipsStrategy per event, all sharing that config's single
 * decision. getStrategy always uses "*" as the action, so it finds only entries whose key was
 * built from "*".
 */
package strategy;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.strategy.model.DecisionConfig;
import com.alibaba.wireless.strategy.model.EventConfig;
import com.alibaba.wireless.strategy.model.StrategyConfig;
import com.taobao.tao.log.TLog;

import java.util.concurrent.ConcurrentHashMap;

public final class StrategyManager {
    
    /**
     * Volatile so that the double-checked lazy initialization in getInstance publishes a fully
     * constructed instance to other threads.
     */
    public static volatile StrategyManager instance;
    public final ConcurrentHashMap<String,TipsStrategy> strategies = new ConcurrentHashMap<>();
    
    public static StrategyManager getInstance() {
        if (instance == null) {
            synchronized (StrategyManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new StrategyManager();
                }
            }
        }
        return instance;
    }
    
    public final String buildKey(String sceneName, String triggerName, String actionName) {
        // register and getStrategy must both build keys through this method for lookups to match.
        return android.taobao.zenlarex.config.b_2.b(sceneName, "$", triggerName, "$", actionName);
    }
    
    /**
     * Returns null when nothing is registered under that key, including before register has run.
     */
    public final TipsStrategy getStrategy(@NonNull String sceneName, @NonNull String triggerName) {
        String buildKey = buildKey(sceneName, triggerName, "*");
        return strategies.get(buildKey);
    }
    
    public final void register(@NonNull JSONObject pageLoadData) {
        // Any existing entry makes register a no-op, so later page loads cannot add or replace
        // strategies. A first call that stores nothing leaves the map empty and allows a retry.
        if (!strategies.isEmpty()) {
            TLog.logi("AiTipsStrategyManager", "Strategy has been initialized");
            return;
        }
        StrategyConfig strategyConfig = null;
        // A missing "homepage_ai" object makes item null. The resulting exception from
        // toJSONString is caught here together with parse errors, leaving strategyConfig null.
        try {
            JSONObject item = pageLoadData.getJSONObject("homepage_ai");
            strategyConfig = JSON.parseObject(item.toJSONString(), StrategyConfig.class);
        } catch (Exception e) {
            TLog.loge("AiTipsStrategyManager", "Failed to parse strategy config from network response");
        }
        if (strategyConfig == null) {
            TLog.loge("AiTipsStrategyManager", "Strategy config is null or empty");
        }else {
            TLog.logi("AiTipsStrategyManager", "Registering strategy: bizType=" + strategyConfig.getBizType() + ", sceneName=" + strategyConfig.getSceneName());
            StrategyConfig.StrategyData strategyData = strategyConfig.getData();
            if (strategyData == null) {
                TLog.loge("AiTipsStrategyManager", "Strategy data is null or empty");
            }else {
                DecisionConfig decisionConfig = strategyData.getDecision();
                // Without a decision, no events are stored, because every strategy needs one.
                if (decisionConfig == null) {
                    TLog.loge("AiTipsStrategyManager", "Decision is null or empty");
                } else if (strategyData.getEvents() != null) {
                    // Null events are skipped. Events that produce the same key overwrite each
                    // other, so the last one wins.
                    for (EventConfig eventConfig : strategyData.getEvents()) {
                        if (eventConfig != null){
                            String buildKey = buildKey(eventConfig.getSceneName(), eventConfig.getTriggerName(), eventConfig.getActionName());
                            strategies.put(buildKey, new TipsStrategy(eventConfig, decisionConfig));
                        }
                    }
                }
            }
        }
    }
}
