package com.alibaba.wireless.home.event;

/**
 * 闪屏播放完毕的通知
 */
public class SplashOverEvent {
}
