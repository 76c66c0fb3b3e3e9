package com.alibaba.wireless.home.findfactory.event;

/**
 * list滑动事件
 */

public class ListScrollEvent {

}
