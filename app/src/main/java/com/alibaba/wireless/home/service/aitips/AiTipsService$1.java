/*
 * Handles the result of loading strategy config. On success it registers the JSON with
 * StrategyManager, looks up the tips strategy for scene Page_Home2B and trigger render_stable,
 * and, when that strategy has an event config with a trigger config, adds a home-interactive
 * listener that carries the strategy and the trigger config. A null payload, a missing strategy or
 * a missing trigger config adds no listener, and a failed load has no local effect.
 */
package com.alibaba.wireless.home.service.aitips;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.strategy.StrategyRepository;
import com.alibaba.wireless.strategy.model.StrategyConfig;
import com.taobao.tao.log.TLog;

import strategy.StrategyManager;
import strategy.TipsStrategy;

public class AiTipsService$1 implements StrategyRepository.LoadStrategyListener {
    private static transient ISurgeon $surgeonFlag;

    final AiTipsService service;

    public AiTipsService$1(AiTipsService service) {
        this.service = service;
    }

    @Override
    public void onFail() {
        if (InstrumentAPI.support(
                $surgeonFlag,
                "2"
        )) {
            $surgeonFlag.surgeon$dispatch(
                    "2",
                    new Object[]{this}
            );
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (InstrumentAPI.support(
                $surgeonFlag,
                "1"
        )) {
            $surgeonFlag.surgeon$dispatch(
                    "1",
                    new Object[]{this, jsonObject}
            );
            return;
        }
        // A null payload skips both registering and looking up the strategy.
        if (jsonObject != null) {
            // 初始化策略
            StrategyManager.getInstance()
                    .register(jsonObject);
            // 获得策略
            TipsStrategy tipsStrategy = StrategyManager.getInstance()
                    .getStrategy("Page_Home2B", "render_stable");
            // Each link in the chain is checked, so a missing strategy, event config or trigger
            // config ends the callback before any listener is added.
            if (tipsStrategy == null || tipsStrategy.getEventConfig() == null || tipsStrategy.getEventConfig()
                    .getTriggerConfig() == null) {
                return;
            }
            StrategyConfig.TriggerConfig triggerConfig = tipsStrategy.getEventConfig()
                    .getTriggerConfig();
            if (triggerConfig != null) {
                // Each successful load that reaches this point adds a new listener. All of them
                // share the service's hasSendAiTipsEvent flag, so once one has set it, the others
                // return early.
                TLog.logi(
                        "AiTipsService",
                        "register home idle"
                );
                // 注册首页可交互监听
                HomeApmMonitor.getInstance()
                        .addHomeInteractiveListener(new AiTipsService$1$1(
                                this,
                                tipsStrategy,
                                triggerConfig
                        ));
            }
        }
    }
}
