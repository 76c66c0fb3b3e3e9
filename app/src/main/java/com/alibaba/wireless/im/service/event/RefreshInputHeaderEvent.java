package com.alibaba.wireless.im.service.event;

/**
 * 输入框头部刷新事件
 */
public class RefreshInputHeaderEvent {}
