/*
 * Plain data holder pairing an event name with a params string.
 */
package com.alibaba.tboot.event;

/**
 * 事件，包含事件名和参数
 */
public class Event {

    public String eventName;

    public String params;

}
