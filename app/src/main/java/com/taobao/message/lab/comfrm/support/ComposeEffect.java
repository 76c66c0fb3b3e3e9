/*
 * Runs several effects in sequence as a single effect, handing each one the same action, state and
 * dispatcher.
 */
package com.taobao.message.lab.comfrm.support;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;

public class ComposeEffect<STATE extends State> implements Effect<STATE> {
    private Effect<STATE>[] list;

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    /**
     * Calling this with no arguments gives an empty array, so effect then does nothing.
     */
    public ComposeEffect(@NonNull Effect<STATE>... list) {
        this.list = list;
    }

    @Override
    public boolean effect(Action action, STATE state, ActionDispatcher actionDispatcher) {
        // Effects run in constructor order. Each one's return value is ignored, and the composite
        // always returns false.
        for(Effect<STATE> effect : list) {
            effect.effect(action, state, actionDispatcher);
        }
        return false;
    }
}
