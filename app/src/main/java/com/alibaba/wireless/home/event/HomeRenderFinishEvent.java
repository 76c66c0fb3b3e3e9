/*
 * Empty Event implementation with no fields, distinguishable from others only by class.
 */
package com.alibaba.wireless.home.event;

public class HomeRenderFinishEvent implements Event {

}
