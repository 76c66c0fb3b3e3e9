/*
 * Plain holder for notification defaults and flags values.
 */
package com.alibaba.wireless.notify.support;

public class DropdownNotifySetting {

	public int defaults;
	
	public int flags;
}
