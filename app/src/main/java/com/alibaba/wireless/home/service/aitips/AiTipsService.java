/*
 * Holds per-home-page state for the AI tips flow. It subscribes a single strategy-load listener to
 * StrategyRepository, tracks whether the home fragment is hidden, and records whether a tips event
 * has already been scheduled. initAiTipsListener adds the listener at most once until destroy
 * removes it and clears both the registration and sent flags, which lets a later init register
 * again. The hidden and sent flags are package-visible so the listener classes read and write them
 * directly.
 */
package com.alibaba.wireless.home.service.aitips;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.strategy.StrategyRepository;
import com.taobao.tao.log.TLog;

public class AiTipsService {

    private static transient ISurgeon $surgeonFlag;

    private final static String TAG = "AiTipsService";

    /**
     * 是否首页发过事件，防止重复发送
     */
    boolean hasSendAiTipsEvent = false;
    /**
     * fragment 是否hidden
     */
    boolean isFragmentHidden = false;

    private final boolean useFullScreenStyle = false;
    /**
     * 是否首页注册过idle监听
     */
    private boolean hasRegisterHomeIdle = false;

    /**
     * Created once per service, so the removeListener call in destroy receives the same object
     * that addListener received.
     */
    private final StrategyRepository.LoadStrategyListener strategyListener = new AiTipsService$1(this);

    public void destroy() {
        // When an instrumented override is supported for this method id, the call goes to it and
        // the local body is skipped; each method here follows the same pattern with its own id.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // 移除listener
        if (hasRegisterHomeIdle) {
            StrategyRepository.getInstance().removeListener(strategyListener);
            hasRegisterHomeIdle = false;
        }
        hasSendAiTipsEvent = false;
    }


    public void initAiTipsListener() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (!useFullScreenStyle) {
            TLog.loge(TAG, "not hit ab");
            return;
        }
        if (hasRegisterHomeIdle) {
            TLog.loge(TAG, "has register idle");
            return;
        }
        hasRegisterHomeIdle = true;
        StrategyRepository.getInstance().addListener(strategyListener);
    }


    public void setFragmentHidden(boolean fragmentHidden) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, fragmentHidden});
            return;
        }
        // The delayed task reads this flag when it runs, so a change made during the interval
        // still cancels the event.
        isFragmentHidden = fragmentHidden;
    }
}
