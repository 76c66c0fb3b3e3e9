/*
 * Abstract page component whose view is built by a JSONViewBuilder for the fixed widget name
 * "widget.message.common.page". It supplies no effect, initial state or transformer and returns
 * null for each of the three, so a subclass overrides the ones it needs.
 */
package com.taobao.message.lab.comfrm.support.page;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.support.AbsComponent;
import com.taobao.message.lab.comfrm.support.JSONViewBuilder;

public abstract class Page extends AbsComponent<State> {

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    @Override
    public ViewBuilder viewBuilder() {
        return new JSONViewBuilder("widget.message.common.page");
    }

    @Override
    public Effect effect() {
        return null;
    }

    @Override
    public State initState() {
        return null;
    }

    @Override
    public Transformer<State> transformer() {
        return null;
    }
}
