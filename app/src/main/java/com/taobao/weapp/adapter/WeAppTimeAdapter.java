package com.taobao.weapp.adapter;

/**
 * Host-side clock that returns the server's timestamp, not the device's.
 */
public interface WeAppTimeAdapter {
	
	/**
	 * 获取服务器时间
	 * @return 服务器时间戳
	 */
	long getServerTime();
}
