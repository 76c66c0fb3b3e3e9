/*
 * Reacts once to the home page becoming interactive: the first callback marks the service as
 * having sent, then after the trigger config's interval posts a SceneDecisionEvent built from the
 * tips strategy's event and decision configs to the default EventBus. The delayed task rechecks
 * the service's hidden flag and the current scene index when it runs, so hiding the fragment or
 * switching tabs during the delay drops the event.
 */
package com.alibaba.wireless.home.service.aitips;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.strategy.model.StrategyConfig;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;

import strategy.SceneDecisionEvent;
import strategy.TipsStrategy;

import scene.HomeSceneIndexProvider;

public class AiTipsService$1$1 implements HomeApmMonitor.HomeInteractiveListener {

    private static transient ISurgeon $surgeonFlag;

    final AiTipsService$1 listener;

    final TipsStrategy aiTipsStrategy;

    final StrategyConfig.TriggerConfig triggerConfig;

    @Override
    public void onHomeInteractive() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (listener.service.hasSendAiTipsEvent) {
            return;
        }
        // Set before the delay is scheduled, so later interactive callbacks return early even if
        // the delayed task then skips posting; only the service's destroy clears it.
        listener.service.hasSendAiTipsEvent = true;
        TLog.loge("AiTipsService", "trigger tips event, scene: Page_Home2B, trigger: Render_Stable");
        // The delay comes from the trigger config, so every condition below reflects the state at
        // the end of the interval, not at the moment the page became interactive.
        Handler_.getHandler().postDelayed(()->{
                if (listener.service.isFragmentHidden) {
                    TLog.logi("AiTipsService", "home fragment is hidden");
                    return;
                }
                // 0 代表推荐页
                if (HomeSceneIndexProvider.getInstance().getCurrentIndex() != 0) {
                    TLog.loge("AiTipsService", "not in tuijian");
                    return;
                }
                EventBus.getDefault().post(new SceneDecisionEvent(aiTipsStrategy.getEventConfig(), aiTipsStrategy.getDecisionConfig()));
            }, triggerConfig.getIntervalTime());
    }

    public AiTipsService$1$1(AiTipsService$1 listener, TipsStrategy tipsStrategy, StrategyConfig.TriggerConfig triggerConfig){
        this.listener = listener;
        this.aiTipsStrategy = tipsStrategy;
        this.triggerConfig = triggerConfig;
    }

}
