/*
 * Base for components that gives default answers for the two dependency hooks of Component, so a
 * subclass only needs to implement the remaining members.
 */
package com.taobao.message.lab.comfrm.support;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Adapter;
import com.taobao.message.lab.comfrm.core.Component;
import com.taobao.message.lab.comfrm.core.Dependency;
import com.taobao.message.lab.comfrm.core.State;

import java.util.List;

public abstract class AbsComponent<STATE extends State> implements Component<STATE> {
    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    /**
     * Both dependency hooks return null by default; a subclass that declares dependencies
     * overrides this and dependencies() together.
     */
    @Override
    public Adapter dependencyAdapter() {
        return null;
    }

    @Override
    public List<Dependency> dependencies() {
        return null;
    }
}
