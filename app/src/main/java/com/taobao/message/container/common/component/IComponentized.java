/*
 * Contract for a component driven by mount, receive-props and unmount callbacks typed by its
 * props, created once with a RuntimeContext, and taking part in event delivery through
 * IEventReceiver and IEventNode.
 */
package com.taobao.message.container.common.component;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.event.IEventNode;
import com.taobao.message.container.common.event.IEventReceiver;

import java.util.Map;

public interface IComponentized<PROPS> extends IEventReceiver, IEventNode {
    /**
     * 获取组件UI视图
     *
     * @return View
     */
    @Nullable
    View getUIView();

    /**
     * onComponentWillMount
     *
     */
    void componentWillMount(PROPS props);

    /**
     * componentDidMount
     */
    void componentDidMount();

    /**
     * componentWillReceiveProps
     */
    void componentWillReceiveProps(PROPS props);

    /**
     * componentWillUnmount
     */
    void componentWillUnmount();

    /**
     * 获取组件版本号
     *
     * @return version
     */
    int getVersion();

    /**
     * 组件创建时执行一次
     *
     */
    void onCreate(RuntimeContext runtimeContext);

    /**
     * 获取组件名字
     *
     * @return String
     */
    @NonNull
    String getName();

    /**
     * 获取组件快照
     *
     * @return Map<String, Object>
     */
    @Nullable
    Map<String, Object> getSnapshot();

    /**
     * LoadComponentTransformer emits this value for a loaded component and calls setParam on it
     * when it has a Bundle, so a loaded component must return a non-null context.
     */
    RuntimeContext getRuntimeContext();


}
