/*
 * Immutable value stored by StrategyManager under each event key. It pairs that event's config
 * with the decision config shared by every event from the same registration.
 */
package strategy;

import com.alibaba.wireless.strategy.model.DecisionConfig;
import com.alibaba.wireless.strategy.model.EventConfig;

public final class TipsStrategy {
    
    public final EventConfig eventConfig;
    public final DecisionConfig decisionConfig;
    
    public TipsStrategy(EventConfig eventConfig, DecisionConfig decisionConfig){
        this.eventConfig = eventConfig;
        this.decisionConfig = decisionConfig;
    }

    public final DecisionConfig getDecisionConfig() {
        return this.decisionConfig;
    }

    public final EventConfig getEventConfig() {
        return this.eventConfig;
    }
}
