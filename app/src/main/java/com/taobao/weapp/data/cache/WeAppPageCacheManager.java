/*
 * Decides per page whether persisted page JSON may be served, and keeps that cache filled through
 * the engine's cache adapter. updatePageCache fetches a strategy config in the background and
 * onSuccess persists it; getPageCacheStrategy resolves the page's strategy from it, getCacheVerify
 * loads the stored verify record, and isCacheValid or isCacheExpired compare that record's age
 * with the strategy's period. The strategy, verify record and base key are kept once resolved, so
 * one instance serves one page and parameter set. genCacheKey, reached through getCacheVerify,
 * must run first, or getPageFromCache reads the key "_page" and putPageToCache does nothing.
 */
package com.taobao.weapp.data.cache;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;
import com.taobao.weapp.protocol.WeAppPage;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppJsonUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面缓存管理器
 * 默认通过组件库配置拉取页面缓存更新列表，可通过更改{@link WeAppConfig#getPageCacehConfigUpdateAPI()}进行更新
 *
 */
public class WeAppPageCacheManager implements WeAppRequestListener {
    /**
     * Both config keys are decimal String.hashCode values of fixed literals, so they come out the
     * same on every run and find data persisted earlier.
     */
    protected static final String WEAPP_PAGE_CACHE_CONFIG_KEY = "" + ("WeAppPageCacheConfig".hashCode());
    protected static final String WEAPP_PAGE_CACHE_CONFIG_VERSION_KEY = "" + ("WeAppPageCacheConfigVersion".hashCode());

    /**
     * Loaded lazily from persisted storage in getPageCacheStrategy, or replaced whenever
     * storePageCacheConfig succeeds.
     */
    protected WeAppPageCacheStrategiesData pageCacheConfig;
    /**
     * Once set, this is returned for any later pageName; it is reset to null only while page
     * caching is switched off.
     */
    protected WeAppPageCacheStrategyDO currentPageCacheStrategy ;

    /**
     * Empty until genCacheKey runs; the page and verify keys are built by adding a suffix to it.
     */
    protected String baseCacheKey = "";
    protected WeAppCacheVerify mVerify;
    protected WeAppEngine mEngine;
    
    public WeAppPageCacheManager(WeAppEngine engine) {
    	mEngine = engine;
    }
    
    /**
     * 更新页面缓存
     */
    public void updatePageCache() {
    	//是否开启了页面缓存
    	if(WeAppConfig.isPageCacheOpen()) {
    		if(ConfigUtils.isApkDebugable()){
    			WeAppLogUtils.print("start update page cache!");
    		}
    		WeAppPageCahceUpdateTask updateTask = new WeAppPageCahceUpdateTask();
    		// Passing this manager as the listener routes the config response to onSuccess, which
    		// persists it.
    		updateTask.execute(WeAppPageCacheManager.this);
    	}
    }
    
    /**
     * 从缓存中获取页面数据
     * @param pageName
     * @param urlParam
     * @return String 页面数据
     */
    public String getPageFromCache(String pageName, final Map<String, ?> urlParam) {
    	String result = null;
    	
    	// The call is made for its side effect of setting currentPageCacheStrategy; the lookup key
    	// depends on baseCacheKey, and urlParam is not consulted here.
    	getPageCacheStrategy(pageName);
    	//如果缓存策略为空, 则表示不需要缓存
    	if(WeAppPageCacheStrategyDO.LoadType.no_cache != (currentPageCacheStrategy != null ? currentPageCacheStrategy.getLoadType() : WeAppPageCacheStrategyDO.LoadType.no_cache)
			&& mEngine != null && mEngine.getCacheAdapter() != null) {
    		Object page = mEngine.getCacheAdapter().getFromPersistedCache(getPageCacheKey());
        	if(page != null) {
        		result = (String)page;
        	}
    	}
    	
		return result;
    }
    
    /**
     * 判断缓存是否有效, 如果已超过合法的缓存查询时间, 则表示过期
     * @param pageName
     * @param urlParam
     * @return boolean true:表示过期, false:表示有效
     */
    public boolean isCacheExpired(String pageName, final Map<String, ?> urlParam) {
    	// A missing strategy, a no_cache strategy or a missing verify record all report not
    	// expired.
    	boolean result = false;
    	
    	WeAppPageCacheStrategyDO cahce = getPageCacheStrategy(pageName);
    	if(cahce != null && (!cahce.isNoCache())) {
        	WeAppCacheVerify cahceVerify = getCacheVerify(pageName, urlParam);
        	
        	if(cahceVerify != null) {
        		result = cahceVerify.isExpired(cahce.cacheSyncPeriod);
        	}
    	}
    	
    	return result;
    }
    
    /**
     * 保存页面缓存配置
     * @param configData
     */
    public void storePageCacheConfig(WeAppPageCacheStrategiesData configData) {
    	if(configData != null && mEngine != null && mEngine.getCacheAdapter() != null) {
    		pageCacheConfig = configData;
    		// The config and its version share the 604800 lifetime that the save task also uses
    		// for page entries.
    		mEngine.getCacheAdapter().putPersistedCache(WEAPP_PAGE_CACHE_CONFIG_KEY, configData, 604800);
    		
    		if(pageCacheConfig != null) {
    			mEngine.getCacheAdapter().putPersistedCache(WEAPP_PAGE_CACHE_CONFIG_VERSION_KEY, configData.version, 604800);
    		}
    	}
    }
    
    /**
     * 获取页面缓存配置版本
     * @return 页面缓存配置版本, 如果不存在, 则返回null
     */
    public String getPageConfigVersion() {
    	String version = null;
    	
    	if(mEngine != null && mEngine.getCacheAdapter() != null) {
    		Object object = mEngine.getCacheAdapter().getFromPersistedCache(WEAPP_PAGE_CACHE_CONFIG_VERSION_KEY);
    		if(object != null) {
    			// Any stored object is converted with toString, so the value need not have been
    			// saved as a String.
    			version = object.toString();
    		}
    		
    	} 
    	
    	return version;
    }
    
    /**
     * 判断缓存是否有效, 如果已超过合法的缓存查询时间且不是异步加载, 则表示无效
     * @param pageName
     * @param urlParam
     * @return boolean true:表示有效, false:表示无效
     */
    public boolean isCacheValid(String pageName, final Map<String, ?> urlParam) {
    	boolean result = false;
    	
    	WeAppPageCacheStrategyDO cahceStrategy = getPageCacheStrategy(pageName);
    	if(cahceStrategy != null && (cahceStrategy.isNoCache() == false)) {
    		//if cache is expired, return false, else return true;
        	WeAppCacheVerify cahceVerify = getCacheVerify(pageName, urlParam);
        	
        	// An async_cache page stays valid even when expired, because it is served at once and
        	// refreshed separately; e.g. with a 300 s period and a record 400 s old, sync_cache
        	// yields false and async_cache yields true.
        	if((cahceVerify != null) && ((!cahceVerify.isExpired(cahceStrategy.cacheSyncPeriod)) || cahceStrategy.isAsyncCache())) {
        		result = true;
        	}
    	}
    	
    	return result;
    }

	/**
	 * Resolution order: page caching switched off gives null, then the kept strategy, then the
	 * first group whose pages list contains pageName, then the config's defaultStrategy, which may
	 * itself be null.
	 */
	public WeAppPageCacheStrategyDO getPageCacheStrategy(String pageName) {
		if(!WeAppConfig.isPageCacheOpen()) {
			currentPageCacheStrategy = null;
			return currentPageCacheStrategy;
		}
		
		if(currentPageCacheStrategy != null) {
    		return currentPageCacheStrategy;
    	}
		
		if(pageName == null) {
			return currentPageCacheStrategy;
		}

		// Reads the persisted config only while none is held in memory, and ignores any stored
		// object of another type.
		if(pageCacheConfig == null && mEngine != null && mEngine.getCacheAdapter() != null) {
			Object key = mEngine.getCacheAdapter().getFromPersistedCache(WEAPP_PAGE_CACHE_CONFIG_KEY);
			if(key != null && key instanceof WeAppPageCacheStrategiesData) {
				pageCacheConfig = (WeAppPageCacheStrategiesData)key;
			}
		}
		
		if(pageCacheConfig != null) {
			//walk through page cache strategies and set the page cache strategy for current page
	    	if(pageCacheConfig.pageCacheStrategies != null)	{
	    		for (WeAppPageCacheStrategiesDO configItems : pageCacheConfig.pageCacheStrategies) {
	    			// Groups are checked in list order, so a page listed in two groups takes the
	    			// first group's strategy.
	    			if(configItems != null && configItems.pages != null && configItems.pages.contains(pageName)) {
	    				currentPageCacheStrategy = configItems.strategy;
	    				return currentPageCacheStrategy;
	    			}
				}
	    	}
	    	
	    	currentPageCacheStrategy = pageCacheConfig.defaultStrategy;
		}
		
		return currentPageCacheStrategy;
	}
	
    public boolean isNoCache() {
    	// A missing strategy counts as no cache, matching the null check in getPageFromCache.
    	return currentPageCacheStrategy == null || currentPageCacheStrategy.isNoCache();
    }
	
	/**
	 * Returns the kept record when present; otherwise resolves the strategy, builds the base key
	 * and loads the verify record stored under it. A null result leaves mVerify unset, so a later
	 * call tries the lookup again.
	 */
	public WeAppCacheVerify getCacheVerify(String pageName, final Map<String, ?> urlParam) {
		if(!WeAppConfig.isPageCacheOpen()) {
			return null;
		}
		
		if(mVerify != null) {
			return mVerify;
		}

		//如果缓存策略为空, 则表示不需要缓存
    	getPageCacheStrategy(pageName);
    	// Returning here leaves baseCacheKey empty, which in turn keeps putPageToCache from
    	// storing anything for a no-cache page.
    	if(isNoCache()) {
    		return null;
    	}
    	
    	genCacheKey(pageName, urlParam);
    	
    	if(mEngine != null && mEngine.getCacheAdapter() != null) {
    		Object payloadObject = mEngine.getCacheAdapter().getFromPersistedCache(getVerfiyCacheKey());
    		if(payloadObject != null && payloadObject instanceof WeAppCacheVerify) {
    			mVerify = (WeAppCacheVerify)payloadObject;
    			return mVerify;
    		}
    	}
    	
		return null;
	}
	
	/**
	 * Joins pageName, an underscore and the map's toString, then hashes the result, e.g. "home"
	 * with {id=1} hashes "home_{id=1}"; a null name gives "_{id=1}", and null params give "home_".
	 * Key order within the map text follows the map implementation.
	 */
	public String genCacheKey(String pageName, final Map<String, ?> urlParam) {
		if(!TextUtils.isEmpty(baseCacheKey)) {
			return baseCacheKey;
		}
		
		StringBuilder keyBuilder = new StringBuilder();
		if(!TextUtils.isEmpty(pageName)) {
			keyBuilder.append(pageName);
		}

		keyBuilder.append("_");
		if(urlParam != null) {
			keyBuilder.append(urlParam);
		}
		// Kept after the first call, so later calls with another page or other params return the
		// same key.
		baseCacheKey = "" + keyBuilder.toString().hashCode();
		
		return baseCacheKey;
	}
	
	public String getVerfiyCacheKey() {
		return baseCacheKey + "_verify";
	}
	
	public String getPageCacheKey() {
		return baseCacheKey + "_page";
	}
    
    /**
     * put page to cache
     * @param verify
     * @param pageObject should be String, WeAppPage
     */
    public void putPageToCache(String verify, Object pageObject) {
    	// Storing needs a base key already built by genCacheKey, so getCacheVerify, isCacheValid
    	// or isCacheExpired must have run for this page first.
    	if(WeAppConfig.isPageCacheOpen() && !TextUtils.isEmpty(baseCacheKey) 
    			&& mEngine != null && mEngine.getCacheAdapter() != null) {
    		SaveWeAppPageCahceTask storeTask = new SaveWeAppPageCahceTask();
    		storeTask.execute(pageObject);
    	}
    }
    
    public void putPageToCache(Object pageObject) {
    	putPageToCache(null, pageObject);
    }

	@Override
	public void onSuccess(int requestType, Object object, WeAppResponse response) {
		if(response != null && response.getJsonData() != null) {
        	//获取页面缓存配置
        	WeAppPageCacheStrategiesData pageConfig = WeAppJsonUtils.fromJson(response.getJsonData(), WeAppPageCacheStrategiesData.class);
        	storePageCacheConfig(pageConfig);
        }
		
	}
	
	@Override
	public void onError(int requestType, Object object, WeAppResponse response) {
		
	}
	
	/**
	 * 页面缓存更新TASK. 从升级服务中获取缓存更新内容.
	 *
	 */
	class WeAppPageCahceUpdateTask extends AsyncTask<WeAppRequestListener, Void, Void> {

		protected Void doInBackground(WeAppRequestListener... listeners) {
			// Returns early when the component library API is null, when no listener was passed,
			// or when there is no engine.
			if(WeAppConfig.getComponentLibUpdateAPI() == null 
				|| listeners == null || listeners.length == 0 || mEngine == null) {
				return null;
			}
			
			WeAppRequest request = new WeAppRequest();
			request.apiName = WeAppConfig.getPageCacehConfigUpdateAPI();
			request.apiVersion = WeAppConfig.getPageCacheConfigUpdateAPIVersion();
			request.requestContext = this;
			
			Map<String, Serializable> params = new HashMap<String, Serializable>();
			// The request always reports version 0, so the reply does not depend on the version
			// stored locally.
			params.put("currentVersion", 0);
			request.paramMap = params;
			
			// Only the first listener receives the response.
			mEngine.sendRequest(listeners[0], request);
			
			return null;
		}
		
	}
	
	/**
	 * 保存页面内容task
	 *
	 */
	class SaveWeAppPageCahceTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			try {
				//获取页面同步信息
				if(!TextUtils.isEmpty(baseCacheKey) 
						&& mEngine != null && mEngine.getCacheAdapter() != null && 
						params != null && params[0] != null) {
					// Accepts either JSON text or a WeAppPage and derives the other form, so the
					// adapter always stores text while the verify value is read from the object.
					String pageString = null;
					WeAppPage weappPage = null;
					if(params[0] instanceof String) {
						pageString = (String)params[0];
						weappPage = WeAppJsonUtils.fromJson(pageString, WeAppPage.class);
					} else if(params[0] instanceof WeAppPage) {
						pageString = JSON.toJSONString((WeAppPage)params[0]);
						weappPage = (WeAppPage)params[0];
					}
					
					int maxExpriedSeconds = 604800;
					WeAppLogUtils.print("WeAppPageCache update page cache!");
					
					if(weappPage != null && weappPage.pageView != null) {
						//更新缓存同步信息
						WeAppCacheVerify verify = WeAppCacheVerify.instance(weappPage.pageView.verify);
						// Page and verify are written together and only when the page has a
						// non-empty verify value; the record's timestamp is the save time, so
						// expiry is counted from this write.
						if(verify != null) {
							mEngine.getCacheAdapter().putPersistedCache(getPageCacheKey(), pageString, maxExpriedSeconds);
							mEngine.getCacheAdapter().putPersistedCache(getVerfiyCacheKey(), verify, maxExpriedSeconds);
						}
					}	
				}	
			} catch(Exception e) {
				// Parse or storage errors are printed and swallowed, so the caller sees no failure
				// and the previous entries stay as they were.
				e.printStackTrace();
			}
			
			
			return null;
		}
		
	}
}
