package com.taobao.weapp.data;

import java.util.Map;

/**数据变化监听器
 * 
 *
 */
public interface WeAppDataChangeListener {
	
	/**数据发生变化的回调接口 
	 * @param oldDataMap  之前所有的数据信息
	 * @param updateDataMap 当前变化的数据信息
	 */
	void onDataChange(Map<String, Object> oldDataMap, Map<String, Object> updateDataMap); 
	
}
