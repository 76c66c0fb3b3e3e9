package com.alibaba.wireless.pick.event;

/**
 * 登录事件
 */

public class PickLoginEvent {
}
