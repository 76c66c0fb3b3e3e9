package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event;

/**
 * 由 CancelSubscribeEvent 在取消订阅成功后发送
 */

public class RefreshLowerListEvent {
}
