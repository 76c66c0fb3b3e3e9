/*
 * Binds one cache strategy to the list of page names it governs.
 */
package com.taobao.weapp.data.cache;

import java.io.Serializable;
import java.util.List;

/**
 * WeApp缓存策略list对象
 *
 */
public class WeAppPageCacheStrategiesDO implements Serializable{

	private static final long serialVersionUID = -2738736781176950813L;
	
	public WeAppPageCacheStrategyDO strategy;
	public List<String> pages;

}
