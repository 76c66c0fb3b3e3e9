/*
 * Event type with no fields; an instance carries nothing beyond its class.
 */
package com.alibaba.wireless.pick.event;

public class NoticeAnimEvent {
}
