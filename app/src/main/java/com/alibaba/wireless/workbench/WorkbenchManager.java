/*
 * Exposes a workbench status flag through a static accessor and getCurrentStatus.
 */
package com.alibaba.wireless.workbench;

public class WorkbenchManager {

	private static WorkbenchManager instance;
	private boolean currentStatus;

	public static WorkbenchManager getInstance(){
		return instance;
	}

	/**
	 *
	 * 获取当前工作台状态
	 */
	public boolean getCurrentStatus(){
		return currentStatus;
	}

}
