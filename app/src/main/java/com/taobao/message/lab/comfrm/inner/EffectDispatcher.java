/*
 * Collects the effects of every component in a context tree into one ordered chain and runs each
 * action through it. buildDispatcher wraps each effect so that it receives its component's slice
 * of the shared state instead of the whole MutilState, and dispatch calls the wrapped effects in
 * post-order until one returns true.
 */
package com.taobao.message.lab.comfrm.inner;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;

import java.util.ArrayList;
import java.util.List;

public class EffectDispatcher {

    private List<Effect> mList = new ArrayList<>();

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    private EffectDispatcher() {

    }

    /**
     * 会把action和State依次分发给effect处理，直到某个effect返回true
     */
    void dispatch(Action action, State state, ActionDispatcher dispatcher) {
        // Post-order gives child effects the action before their parents; e.g. if a child returns
        // true, the root's effect is not called.
        for (Effect efc : mList) {
            if (efc.effect(action, state, dispatcher)) {
                break;
            }
        }
    }

    /**
     * 按组件树后序遍历收集所有的effect
     */
    static EffectDispatcher buildDispatcher(ComponentContextTree componentContextTree) {
        EffectDispatcher effectDispatcher = new EffectDispatcher();
        if (componentContextTree == null) {
            return effectDispatcher;
        }
        for (ComponentContext context : componentContextTree.postOrderTraversal()) {
            Effect effect = wrapper(context);
            if (effect != null) {
                effectDispatcher.mList.add(effect);
            }
        }
        return effectDispatcher;
    }

    private static Effect wrapper(ComponentContext componentContext) {
        if (componentContext.getEffect() != null) {
            return new Effect() {
                @Override
                public boolean effect(Action action, State state, ActionDispatcher actionDispatcher) {
                    // The state passed to dispatch must be a MutilState, or this cast throws a
                    // ClassCastException.
                    MutilState state1 = (MutilState) state;
                    // Reads the slice without an item index, through the parent dependency's
                    // Connector or the id key.
                    State child_state = componentContext.getState(state1);
                    return componentContext.getEffect().effect(action, child_state, actionDispatcher);
                }
            };
        } else {
            return null;
        }
    }

}
