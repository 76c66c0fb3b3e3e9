package aitips;

import com.alibaba.wireless.strategy.model.DecisionConfig;
import com.alibaba.wireless.strategy.model.EventConfig;

/**
 * One AI tips strategy: the event config that triggers it and the decision config it carries.
 */
public final class AiTipsStrategy {

    private final EventConfig strategyConfig;
    private final DecisionConfig data;

    public AiTipsStrategy(EventConfig strategyConfig, DecisionConfig data) {
        this.strategyConfig = strategyConfig;
        this.data = data;
    }

    public EventConfig getStrategyConfig() {
        return strategyConfig;
    }

    public DecisionConfig getData() {
        return data;
    }
}
