package com.alibaba.wireless.home.event;

/**
 * 工厂代理H5页滚动的消息
 */
public class FactoryH5ScrollEvent {
}
