/*
 * Base for components that only react to actions. effect() returns this, while transformer,
 * initState and viewBuilder are final and return null, so the component has no state or view of
 * its own.
 */
package com.taobao.message.lab.comfrm.support.oop;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.support.AbsComponent;

public abstract class FeatureComponent<STATE extends State>  extends AbsComponent<STATE> implements Effect<STATE> {
    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    @Override
    public final Effect effect() {
        return this;
    }

    /**
     * This is the only method a subclass implements. The transformer and view hooks are final, so
     * it cannot add either.
     */
    @Override
    public abstract boolean effect(Action action, STATE state, ActionDispatcher actionDispatcher);

    @Override
    public final Transformer<STATE> transformer() {
        return null;
    }

    @Override
    public final STATE initState() {
        return null;
    }


    @Override
    public final ViewBuilder viewBuilder() {
        return null;
    }

}
