/*
 * Receives strategy-load results from StrategyRepository and hands the JSON to
 * AiTipsStrategyManager. When the Page_Home2B render_stable strategy has a trigger config, it
 * registers an AiTipsHomeIdleListener for the owning fragment with HomeApmMonitor. HomeFragmentToB
 * adds one instance of it and removes it in onDestroyView.
 */
package com.alibaba.wireless.home.newb.v2.fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.strategy.StrategyRepository;
import com.alibaba.wireless.strategy.model.StrategyConfig;
import com.taobao.tao.log.TLog;

import aitips.AiTipsStrategy;
import aitips.AiTipsStrategyManager;

public class AiTipsStrategyListener implements StrategyRepository.LoadStrategyListener {
    private static transient ISurgeon $surgeonFlag;
    final HomeFragmentToB fragment;

    public AiTipsStrategyListener(HomeFragmentToB fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,result});
            return;
        }
        // A null result is ignored, and the manager's config is left as it was.
        if (result != null) {
            AiTipsStrategyManager.getInstance().updateConfig(result);
            final AiTipsStrategy aiTipsStrategy = AiTipsStrategyManager.getInstance().getStrategy("Page_Home2B", "render_stable");
            if (aiTipsStrategy == null || aiTipsStrategy.getStrategyConfig() == null || aiTipsStrategy.getStrategyConfig().getTriggerConfig() == null) {
                return;
            }
            StrategyConfig.TriggerConfig triggerConfig = aiTipsStrategy.getStrategyConfig().getTriggerConfig();
            if (triggerConfig != null) {
                TLog.logi(HomeFragmentToB.TAG, "register home idle");
                // Each successful load adds another idle listener. They all check the same
                // fragment's hasSendAiTipsEvent, so once one of them sends, the later ones return
                // early.
                HomeApmMonitor.getInstance().addHomeInteractiveListener(new AiTipsHomeIdleListener(this, aiTipsStrategy, triggerConfig));
            }
        }
    }

    @Override
    public void onFail() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
    }
}
