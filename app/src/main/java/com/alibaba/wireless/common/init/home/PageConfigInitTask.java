/*
 * Startup task that hands a NetService lookup through ServiceManager to AliThreadPool.runNow, then
 * reads a stored cache key from InitDataPre and asks the AliCyvoNix cache for that entry. The
 * cache lookup happens on the thread calling execute, and is skipped when no key was stored.
 */
package com.alibaba.wireless.common.init.home;

import android.text.TextUtils;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.AliCyvoNix;
import com.alibaba.wireless.net.support.etag.AliCyvoNixSupport;
import com.alibaba.wireless.util.AliSettings;
import com.pnf.dex2jar2;

import java.util.HashMap;
import java.util.Map;

public class PageConfigInitTask extends BaseInitTask {

	private boolean useCacheBeforeNetRequest = true;
	private String pos = "2016home";
	private String pageId = "";
	private Map<String, String> mParamMap = new HashMap<String, String>();

	@Override
	public void execute(String name) {
		initNetService();

		String cacheKey = getCacheKey();
		wrapAliEtagRequest(cacheKey);
	}

	private void initNetService() {
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				dex2jar2.b(dex2jar2.a() ? 1 : 0);
				long start = System.currentTimeMillis();
				NetService service = (NetService) ServiceManager.get(NetService.class);
				if (AliSettings.TAO_SDK_DEBUG) {
					if (null == service) {
					}
				}
			}
		});
	}

	private String getCacheKey() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		long start = System.currentTimeMillis();
		String cacheKey = "home_etag_key";
		// Reads the value stored under "home_etag_key"; a missing entry yields the default empty
		// string, which makes wrapAliEtagRequest return early.
		return InitDataPre.getInstance().getString(cacheKey, "");
	}

	private void wrapAliEtagRequest(String cacheKey) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		if (TextUtils.isEmpty(cacheKey)) {
			return;
		}
		long start = System.currentTimeMillis();
		AliCyvoNix cache = AliCyvoNixSupport.instance();
		// The returned entry is discarded; the getCache call is made only for its effect inside
		// the cache.
		cache.getCache(cacheKey);
	}

	@Override
	public String getTaskName(){
		return "pageConfig";
	}
}
