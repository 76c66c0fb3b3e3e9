package com.alibaba.mobileim.fulllink.events;

/**
 * 设备事件
 */
public interface IDeviceEvent extends IEvent {
	/**
	 * 获取事件OS版本，当前OS版本号
	 *
	 * @return
	 */
	public int getOsVer();
}
