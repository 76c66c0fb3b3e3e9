/*
 * Empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.alibaba.wireless.home.event;

public class RefreshHomeEvent {

}
