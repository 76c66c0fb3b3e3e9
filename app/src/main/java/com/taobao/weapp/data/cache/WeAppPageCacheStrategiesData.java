/*
 * Holds a versioned config: a default strategy plus per-page groups that getPageCacheStrategy
 * searches first.
 */
package com.taobao.weapp.data.cache;

import java.io.Serializable;
import java.util.List;

/**
 * WeApp缓存策略对象
 *
 */
public class WeAppPageCacheStrategiesData implements Serializable{

	private static final long serialVersionUID = 904421934040726571L;
	
	public String version;
	public WeAppPageCacheStrategyDO defaultStrategy;
	public List<WeAppPageCacheStrategiesDO> pageCacheStrategies;

}
