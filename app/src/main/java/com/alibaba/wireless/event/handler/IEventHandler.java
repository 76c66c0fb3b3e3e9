package com.alibaba.wireless.event.handler;

/**
 * EventHandler基类，不包含任何方法，由子类自行实现
 */
public interface IEventHandler {
}
