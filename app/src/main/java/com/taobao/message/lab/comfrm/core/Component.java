package com.taobao.message.lab.comfrm.core;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Contract for a framework component; the runtime reads each of these once when it builds the
 * component's context.
 */
@Keep
public interface Component<STATE extends State> {

    /**
     * @return 设置本组件State的初始值
     */
    STATE initState();

    /**
     * @return 设置本组件的Transformer
     */
    Transformer<STATE> transformer();

    /**
     * @return 设置本组件的Effect
     */
    Effect effect();

    /**
     * @return 设置本组件的视图构造器
     */
    ViewBuilder viewBuilder();

    /**
     * @return 设置本组件的子组件依赖关系
     */
    List<Dependency> dependencies();

    /**
     * @return 设置本组件的adapter
     */
    Adapter dependencyAdapter();

}
