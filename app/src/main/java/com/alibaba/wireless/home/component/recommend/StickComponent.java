package com.alibaba.wireless.home.component.recommend;

/**
 * 标记首页需要滚动吸顶的组件
 */
public interface StickComponent {

}
