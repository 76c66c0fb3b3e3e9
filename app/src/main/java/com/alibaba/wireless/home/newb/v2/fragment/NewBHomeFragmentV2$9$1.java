/*
 * Fires the AI tips scene decision at most once per fragment after the home page becomes
 * interactive. The first callback sets the fragment's flag, then waits the trigger config's
 * interval. After that wait it posts a SceneDecisionEvent on the default EventBus, but only if the
 * fragment is still visible and scene index 0 is current.
 */
package com.alibaba.wireless.home.newb.v2.fragment;

import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.strategy.model.StrategyConfig;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;

import scene.HomeSceneIndexProvider;

public class NewBHomeFragmentV2$9$1 implements HomeApmMonitor.HomeInteractiveListener {
    final NewBHomeFragmentV2$9 listener;
    final aitips.AiTipsStrategy aiTipsStrategy;
    final StrategyConfig.TriggerConfig triggerConfig;

    public NewBHomeFragmentV2$9$1(NewBHomeFragmentV2$9 listener, aitips.AiTipsStrategy aiTipsStrategy, StrategyConfig.TriggerConfig triggerConfig) {
        this.listener = listener;
        this.aiTipsStrategy = aiTipsStrategy;
        this.triggerConfig = triggerConfig;
    }

    @Override
    public void onHomeInteractive() {
        // The flag lives on the fragment, not on this listener, so a second listener registered by
        // a later strategy load also stops here.
        if (listener.fragment.hasSendAiTipsEvent) {
            return;
        }
        listener.fragment.hasSendAiTipsEvent = true;
        TLog.loge("NewBHomeFragmentV2", "trigger tips event");
        // The flag is set before the delay, so the event is never retried even if the checks in
        // onAiTipsTriggered later fail.
        Handler_.getHandler().postDelayed(() -> onAiTipsTriggered(aiTipsStrategy), triggerConfig.getIntervalTime());
    }

    private void onAiTipsTriggered(aitips.AiTipsStrategy aiTipsStrategy) {
        // Visibility is read when the delayed task runs, not when it was scheduled, because the
        // user may hide the page during the interval.
        if (listener.fragment.isHidden) {
            TLog.logi("NewBHomeFragmentV2", "home fragment is hidden");
            return;
        }

        // only shown while the recommend tab is selected
        if (HomeSceneIndexProvider.getInstance().getCurrentIndex() != 0) {
            TLog.logi("NewBHomeFragmentV2", "not in tuijian");
            return;
        }

        EventBus.getDefault().post(new strategy.SceneDecisionEvent(aiTipsStrategy.getStrategyConfig(), aiTipsStrategy.getData()));
    }
}
