package com.alibaba.wireless.im.service.event;

/**
 * 消息已经初始化完成
 */
public class InitMessageModuleCompleteEvent {
}
