/*
 * Declares the storage contract for component library data: module views looked up by module name,
 * bulk updates from a library update response, and the stored verify string and last-update
 * timestamp. The three constants name the business types these records are kept under.
 */
package com.taobao.weapp.component.library;

import com.taobao.weapp.WeAppEngine;

public interface WeAppComponentLibraryCacheAdapter {

	public static final String CACHE_BIZ_TYPE = "componentLibs";
	public static final String CACHE_VERIFY_TYPE = "componentLibsVerify";
	public static final String CACHE_TIME_STAMP_TYPE = "componentLibsTimestamp";
	
	/**
	 * 在缓存中根据模块名(定义在模板中的模块字符串)找到此模块对应的视图数据。
	 */
	public String findModuleFromLibCache(WeAppEngine mEngine,String moduleType);
	/**
	 * 拉取到的最新的模块信息，均更新到本地缓存中。
	 */
	public void updateLibCache(WeAppEngine mEngine,WeAppComponentLibraryUpdateResponse libResponse);
	
	/**
	 * 从缓存中获取verify信息
	 */
	public String getVerifyFromCache(WeAppEngine mEngine);
	
	/**
	 * 从缓存中获取上次更新时间戳
	 */
	public long getTimestampFromCache(WeAppEngine mEngine);
	
	/**
	 * 如果缓存中有选择资源的时候的资源，在不需要的时候需要进行资源释放，比如关闭数据库链接或者关闭文件流之类的。
	 */
	public void destroy();
}
