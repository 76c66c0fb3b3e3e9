package com.alibaba.wireless.home.event;

/**
 * 进入工厂代理页后需要回首页
 */
public class FactoryAgentTabBackEvent {
}
