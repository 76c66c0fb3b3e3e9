package com.alibaba.wireless.im.service.event;

/**
 * 联系人刷新事件
 */
public class RefreshContactEvent {}
