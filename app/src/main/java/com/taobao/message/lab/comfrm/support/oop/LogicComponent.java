/*
 * Generic base component that is declared as both its own Effect and its own Transformer. Every
 * method here returns null, except the three-argument effect, which returns false, so behaviour
 * comes only from subclasses that override these methods.
 */
package com.taobao.message.lab.comfrm.support.oop;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.support.AbsComponent;

public class LogicComponent<STATE extends State>  extends AbsComponent<STATE> implements Effect<STATE>,
        Transformer<STATE> {

    @Override
    public STATE transform(Action action, STATE currentState) {
        return null;
    }

    @Override
    public boolean effect(Action action, STATE currentState, ActionDispatcher actionDispatcher) {
        return false;
    }

    @Override
    public Effect effect() {
        return null;
    }

    @Override
    public STATE initState() {
        return null;
    }

    @Override
    public Transformer<STATE> transformer() {
        return null;
    }

    @Override
    public ViewBuilder viewBuilder() {
        return null;
    }
}
