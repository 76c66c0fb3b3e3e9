/*
 * Handles the result of a strategy load. On success it feeds the JSON into AiTipsStrategyManager
 * and looks up the strategy for page "Page_Home2B" and event "render_stable". If that strategy has
 * a trigger config, it registers a NewBHomeFragmentV2$9$1 with HomeApmMonitor, which later sends
 * the tips event.
 */
package com.alibaba.wireless.home.newb.v2.fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.strategy.StrategyRepository;
import com.alibaba.wireless.strategy.model.StrategyConfig;
import com.taobao.tao.log.TLog;

public class NewBHomeFragmentV2$9 implements StrategyRepository.LoadStrategyListener {
    final NewBHomeFragmentV2 fragment;

    public NewBHomeFragmentV2$9(NewBHomeFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (data == null) {
            return;
        }
        aitips.AiTipsStrategyManager.getInstance()
                .updateConfig(data);
        aitips.AiTipsStrategy aiTipsStrategy = aitips.AiTipsStrategyManager.getInstance()
                .getStrategy("Page_Home2B", "render_stable");
        // Any missing link in the chain (strategy, its config or its trigger config) ends the call
        // with nothing registered.
        if (aiTipsStrategy == null || aiTipsStrategy.getStrategyConfig() == null || aiTipsStrategy.getStrategyConfig().getTriggerConfig() == null) {
            return;
        }

        StrategyConfig.TriggerConfig triggerConfig = aiTipsStrategy.getStrategyConfig().getTriggerConfig();
        if (triggerConfig == null) {
            return;
        }

        TLog.logi("NewBHomeFragmentV2", "register home idle");
        HomeApmMonitor.getInstance()
                .addHomeInteractiveListener(new NewBHomeFragmentV2$9$1(this, aiTipsStrategy, triggerConfig));
    }

    /**
     * A failed load registers nothing, so no AI tips event is sent for this load.
     */
    @Override
    public void onFail() {

    }
}
