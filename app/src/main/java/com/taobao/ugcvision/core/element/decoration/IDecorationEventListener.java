package com.taobao.ugcvision.core.element.decoration;

/**
 * 定义IDecoration触发的一系列事件类型对应的int值 及 eventListener.
 */
public interface IDecorationEventListener {
    /**
     * 点击某个元素
     */
    int EVENT_NORMAL_CLICK = 1000;
    /**
     * 单击文字元素
     */
    int EVENT_EDIT_TEXT_CLICK = 1001;

    /**
     * 元素触发某个事件时执行eventListener
     *
     * @param type          事件类型
     * @param decoration    事件触发的IDecoration实例
     */
    void onEvent(int type, IDecoration decoration, String elementSource, Object extra);
}
