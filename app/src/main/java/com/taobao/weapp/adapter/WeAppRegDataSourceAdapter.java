package com.taobao.weapp.adapter;

/**
 * Host-side lookup that returns a data source object by key.
 */
public interface WeAppRegDataSourceAdapter {
	
	/**
     * 获取数据源
     * @param key
     * @return
     */
	Object read(String key);
}
