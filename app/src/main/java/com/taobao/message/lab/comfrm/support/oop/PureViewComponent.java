/*
 * Base for components that only render. viewBuilder() returns this, while effect, transformer and
 * initState are final and return null, so a subclass writes just build.
 */
package com.taobao.message.lab.comfrm.support.oop;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.support.AbsComponent;

public abstract class PureViewComponent<STATE extends State> extends AbsComponent<STATE>
        implements ViewBuilder<STATE> {
    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    @Override
    public final Effect effect() {
        return null;
    }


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
        return this;
    }

    /**
     * Because initState here returns null, this class supplies no initial state of its own; build
     * receives whatever state its caller passes.
     */
    @Override
    public abstract ViewObject build(STATE state);
}
