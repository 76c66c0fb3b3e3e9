package com.alibaba.wireless.compute.runtime.ui;

/**
 * Receives the lifecycle events of a layer delivered through AliPopLayerUtil.onEvent.
 */
public interface ShowUICallBack {
    /**
     * 展示成功时回调
     * @param event
     */
    void onShow(ShowUIEvent event);

    /**
     * 聚层被关闭时回调
     * @param event
     */
    void onClose(ShowUIEvent event);

    /**
     * 收到聚层消息时回调
     * @param event
     */
    void onMessage(ShowUIEvent event);
}
