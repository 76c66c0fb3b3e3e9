/*
 * Lets one class act as a full component. The effect, transformer and view-builder hooks are final
 * and return this, so a subclass implements effect, initState, transform and build directly.
 * Because these hooks are final, a subclass cannot redirect them to separate objects.
 */
package com.taobao.message.lab.comfrm.support.oop;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.support.AbsComponent;

public abstract class ComposeComponent<STATE extends State>  extends AbsComponent<STATE>
        implements Effect<STATE>, Transformer<STATE>, ViewBuilder<STATE> {
    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    @Override
    public final Effect effect() {
        return this;
    }

    /**
     * The boolean is whatever the subclass returns. Note that ComposeEffect ignores its members'
     * results, so this value is lost when the component is wrapped in one.
     */
    @Override
    public abstract boolean effect(Action action, STATE state, ActionDispatcher actionDispatcher);

    @Override
    public final Transformer<STATE> transformer() {
        return this;
    }

    @Override
    public abstract STATE initState();

    @Override
    public abstract STATE transform(Action action, STATE state);

    @Override
    public final ViewBuilder viewBuilder() {
        return this;
    }

    @Override
    public abstract ViewObject build(STATE state);
}
