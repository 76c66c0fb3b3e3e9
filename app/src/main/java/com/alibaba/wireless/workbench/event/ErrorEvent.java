/*
 * Holds one mutable flag, isShow, set at construction and changeable through setShow.
 */
package com.alibaba.wireless.workbench.event;

public class ErrorEvent{
	private boolean isShow;

	public ErrorEvent(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean show) {
		isShow = show;
	}
}
