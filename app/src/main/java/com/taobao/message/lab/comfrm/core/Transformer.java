package com.taobao.message.lab.comfrm.core;

import androidx.annotation.Keep;

/**
 * Returning the same instance means "unchanged"; a new instance is written back and triggers a
 * render.
 */
@Keep
public interface Transformer<STATE extends State> {

    /**
     * 本节点的转换逻辑
     * @param action 当前触发的Action
     * @param state 当前子组件将要用的state
     * @return 该模块期望的state，如果变了，就发生变化
     */
    public STATE transform(Action action, STATE state);

}
