package aitips;

import com.alibaba.wireless.strategy.model.DecisionConfig;
import com.alibaba.wireless.strategy.model.EventConfig;

/**
 * Event bus message that asks for the AI tips of a strategy to be shown.
 */
public final class AiTipsEvent {

    public final EventConfig strategyConfig;
    public final DecisionConfig data;

    public AiTipsEvent(EventConfig strategyConfig, DecisionConfig data) {
        this.strategyConfig = strategyConfig;
        this.data = data;
    }
}
