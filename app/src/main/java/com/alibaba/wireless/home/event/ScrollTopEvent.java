/*
 * Empty class implementing Event, holding no state and adding no behaviour.
 */
package com.alibaba.wireless.home.event;

public class ScrollTopEvent implements Event {
}
