package com.taobao.weapp.adapter;

/**
 * Host-side location source giving longitude and latitude as separate doubles.
 */
public interface WeAppLocationAdapter {

	/**
	 * 获取坐标
	 * @return 经度
	 */
	double getLongitude();
	
	/**
	 * 获取坐标
	 * @return 纬度
	 */
	double getLatitude();
}
