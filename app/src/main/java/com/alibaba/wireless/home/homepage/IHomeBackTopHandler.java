package com.alibaba.wireless.home.homepage;

/**
 * 首页页面触发"返回顶部"时的处理
 */
public interface IHomeBackTopHandler {
    /**
     *
     * @return 是否需要处理置顶逻辑，置顶还是刷新
     */
    boolean needBackTop();


    /**
     * 是否拦截后续置顶操作
     */
    boolean interceptBackTop();
}
