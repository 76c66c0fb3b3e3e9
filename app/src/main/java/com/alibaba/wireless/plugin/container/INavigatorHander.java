package com.alibaba.wireless.plugin.container;

/**
 *
 * 处理来在plugin侧的命令
 */

public interface INavigatorHander {
    /**
     * 是否显示关闭按钮
     * @return
     */
    boolean shouldShowClose();

    /**
     * 页面back
     */
    void back();

    /**
     * 关闭一个插件
     */
    void close();


    /**
     * 触发事件
     * @param eventName
     */
    void fireEvent(String eventName, Object info);

    /**
     * 触发事件
     * @param className
     * @param eventName
     */
    void fireEvent(String className, String eventName, Object eventInfo);
}
