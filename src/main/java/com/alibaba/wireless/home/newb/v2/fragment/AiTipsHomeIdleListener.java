/*
 * Waits for the home page to become interactive, then, after the strategy's trigger interval,
 * posts one AiTipsEvent with the strategy config and data on the default EventBus.
 * AiTipsStrategyListener creates it and adds it to HomeApmMonitor. The send-once flag lives on the
 * owner's HomeFragmentToB, so every such listener for one fragment shares it.
 */
package com.alibaba.wireless.home.newb.v2.fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.manager.HomeTabStatusManager;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.strategy.model.StrategyConfig;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;

import aitips.AiTipsEvent;
import aitips.AiTipsStrategy;

import de.greenrobot.event.EventBus;

public class AiTipsHomeIdleListener implements HomeApmMonitor.HomeInteractiveListener {
    private static transient ISurgeon $surgeonFlag;
    final AiTipsStrategyListener owner;
    final AiTipsStrategy aiTipsStrategy;
    final StrategyConfig.TriggerConfig triggerConfig;

    public AiTipsHomeIdleListener(AiTipsStrategyListener owner, AiTipsStrategy aiTipsStrategy, StrategyConfig.TriggerConfig triggerConfig) {
        this.owner = owner;
        this.aiTipsStrategy = aiTipsStrategy;
        this.triggerConfig = triggerConfig;
    }

    @Override
    public void onHomeInteractive() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        if (owner.fragment.hasSendAiTipsEvent) {
            return;
        }
        // The flag is set before the delay, so if the delayed check later finds the fragment
        // hidden or on another tab, the event is dropped and not retried.
        owner.fragment.hasSendAiTipsEvent = true;
        TLog.loge(HomeFragmentToB.TAG, "trigger tips event, scene: Page_Home2B, trigger: Render_Stable");
        Handler_.getInstance().postDelayed(() -> showAiTipsIfOnRecommend(aiTipsStrategy), triggerConfig.getIntervalTime().longValue());
    }

    private void showAiTipsIfOnRecommend(AiTipsStrategy aiTipsStrategy) {
        if (owner.fragment.isHidden) {
            TLog.logi(HomeFragmentToB.TAG, "home fragment is hidden");
            return;
        }
        // Only tab index 0 from HomeTabStatusManager passes; for example, a stored index of 1 or 2
        // logs and returns without posting.
        if (HomeTabStatusManager.getInstance().handleTabStatus() != 0) {
            TLog.loge(HomeFragmentToB.TAG, "not in tuijian");
            return;
        }

        EventBus.getDefault().post(new AiTipsEvent(aiTipsStrategy.getStrategyConfig(), aiTipsStrategy.getData()));
    }
}
