/*
 * Callbacks a listener receives before a component requests data, and after its data, template,
 * style and events each finish loading.
 */
package com.alibaba.wireless.roc.component;

public interface IComponentListener {

    /**
     * 在开始请求数据之前触发
     */
    void onStartLoadData();

    /**
     * 数据请求完毕触发
     */
    void onDataLoaded();

    /**
     * 模板加载完毕触发
     */
    void onTemplateLoaded();

    /**
     * 样式加载完毕触发
     */
    void onStyleLoaded();

    /**
     * 事件加载完毕触发
     */
    void onEventLoaded();
}
