/*
 * Event payload with one boolean flag, false unless the sender sets it.
 */
package com.alibaba.wireless.v5.pick.model;

public class PickFragmentEvent {
	public boolean isPickTag = false; 
}
