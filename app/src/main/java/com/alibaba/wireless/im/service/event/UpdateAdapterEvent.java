package com.alibaba.wireless.im.service.event;

/**
 * 列表适配器刷新事件
 */
public class UpdateAdapterEvent {}
