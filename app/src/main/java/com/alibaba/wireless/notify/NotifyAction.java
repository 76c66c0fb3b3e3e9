/*
 * Callback contract whose single method receives a NotifyData payload when a notification is
 * delivered.
 */
package com.alibaba.wireless.notify;

public interface NotifyAction {
	void doNotify(NotifyData data);
}
