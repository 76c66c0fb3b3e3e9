package com.taobao.message.lab.comfrm.core;

import androidx.annotation.Keep;

/**
 * Effects run after the transform and render step for the same action, in component post-order.
 */
@Keep
public interface Effect<STATE extends State> {
    /**
     * 副作用处理
     * @param action 当前触发的Action
     * @param state 当前所有的State
     * @param actionDispatcher 触发器引用，用于发出新的Action
     * @return 返回true时不再分发给后续的Effect
     */
    boolean effect(Action action, STATE state, ActionDispatcher actionDispatcher);
}
