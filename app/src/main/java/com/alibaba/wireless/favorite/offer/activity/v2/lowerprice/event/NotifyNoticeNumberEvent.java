/*
 * Empty event class whose type alone carries the message.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event;

public class NotifyNoticeNumberEvent {
}
