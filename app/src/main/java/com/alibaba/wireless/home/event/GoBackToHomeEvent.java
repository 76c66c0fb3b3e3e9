package com.alibaba.wireless.home.event;

/**
 * 返回首页
 */
public class GoBackToHomeEvent implements Event {

}
