/*
 * An empty class with no fields or methods beyond the default constructor.
 */
package com.alibaba.wireless.livecore.bean;

public class LiveLifecycleEvent {

}
