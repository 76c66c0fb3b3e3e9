/*
 * Implements the cache service by handing size queries and clearing to FileUtils, with results
 * delivered through the caller's IWxCallback.
 */
package com.alibaba.mobileim.utils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.FileUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWCacheManager implements IYWCacheService {

	static {
		ReportUtil.addClassCallTime(1198288079);
		ReportUtil.addClassCallTime(524662676);
	}

	@Override
	public void getCacheSize(IWxCallback cb) {
		FileUtils.getCacheSize(cb);
	}

	@Override
	public void clearCache(IWxCallback cb) {
		FileUtils.clearCache(cb);
	}
	
}
