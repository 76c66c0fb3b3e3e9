package com.alibaba.wireless.launch.home.Event;

/**
 * 首页tabbar动画
 */
public class HomepageBarAnimationEvnet {
}
