/*
 * Turns one component's state slice into the ViewObject node for its view tree.
 */
package com.taobao.message.lab.comfrm.core;

import androidx.annotation.Keep;

@Keep
public interface ViewBuilder<STATE extends State> {

    /**
     * 构建VirtualView
     * @param state 要渲染的子组件view对应的state
     */
    public ViewObject build(STATE state);

}
