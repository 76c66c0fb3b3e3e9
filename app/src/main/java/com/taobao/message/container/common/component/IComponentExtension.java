package com.taobao.message.container.common.component;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;

/**
 *  组件扩展
 */

public interface IComponentExtension<C extends IComponentized> {

    /**
     * 绑定组件Class
     *
     */
    Class<?> getBindingComponentClass();

    /**
     * 生命周期，组件创建后调用
     * 
     */
    void onCreate(OpenContext openContext);

    /**
     * 拦截事件,返回true拦截事件，否则不拦截
     * @param event
     * @return
     */
    boolean intercept(BubbleEvent<?> event);

    /**
     *  处理事件,返回true处理事件，否则不处理
     * @param event
     * @return
     */
    boolean handleEvent(BubbleEvent<?> event);

    /**
     * onComponentWillMount
     *
     */
    void componentWillMount(@NonNull C component);

    /**
     * componentDidMount
     */
    void componentDidMount();

    /**
     * componentWillReceiveProps
     */
    void componentWillReceiveProps();

    /**
     * componentWillUnmount
     */
    void componentWillUnmount();

    /**
     * 收到的 NotifyEvent
     *
     * @param event
     */
    void onReceive(NotifyEvent<?> event);

    /**
     * 返回扩展的名字
     *
     */
    @NonNull
    String getName();

    /**
     * 返回是否是defalut扩展
     * @return
     */
    boolean isDefault();

    /**
     * 返回延迟初始化的时间
     * @return
     */
    long delayInitTime();

}
