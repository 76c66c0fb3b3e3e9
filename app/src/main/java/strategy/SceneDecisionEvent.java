/*
 * Immutable pairing of an event config with the decision config that applies to it, exposed
 * through getters. getScene and getEventConfig return the same object, so callers may use either.
 */
package strategy;

import com.alibaba.wireless.strategy.model.DecisionConfig;
import com.alibaba.wireless.strategy.model.EventConfig;

public final class SceneDecisionEvent {
    
    public final EventConfig eventConfig;
    public final DecisionConfig decisionConfig;
    
    public SceneDecisionEvent(EventConfig eventConfig, DecisionConfig decisionConfig){
        this.eventConfig = eventConfig;
        this.decisionConfig = decisionConfig;
    }

    public final DecisionConfig getDecisionConfig() {
        return this.decisionConfig;
    }

    public final EventConfig getEventConfig() {
        return this.eventConfig;
    }

    /** The scene the decision is for: its event config (which names the scene). */
    public final EventConfig getScene() {
        return this.eventConfig;
    }
}
