/*
 * Event type without fields or methods; its class alone identifies it.
 */
package com.alibaba.wireless.home.event;

public class PullDownEvent implements Event{
}
