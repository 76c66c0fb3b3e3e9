/*
 * Base for components that have state and a view but no side effects. transformer() and
 * viewBuilder() return this, effect() is a final null, and a subclass supplies initState,
 * transform and build.
 */
package com.taobao.message.lab.comfrm.support.oop;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.support.AbsComponent;

public abstract class ViewComponent<STATE extends State>  extends AbsComponent<STATE>
        implements Transformer<STATE>, ViewBuilder<STATE> {
    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    /**
     * Because effect() is final and null here, a component that also needs an effect must extend
     * ComposeComponent instead, which differs from this class only in returning this from that
     * hook.
     */
    @Override
    public final Effect effect() {
        return null;
    }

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
