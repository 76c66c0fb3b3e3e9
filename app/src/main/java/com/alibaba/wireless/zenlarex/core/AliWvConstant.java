/*
 * Shared string keys, query markers, int message codes, web view type codes and a few global
 * switches used across the web container. The non-final fields (IS_UC_CORE, isDebug,
 * allowLogToDisk, UC_CORE_SWITCH, TEMP_CACHE_DIR, photoUploadHost) can be changed at run time. All
 * but IS_UC_CORE are volatile, so a write on one thread is seen by the others.
 */
package com.alibaba.wireless.zenlarex.core;

public class AliWvConstant {
	public static final String DEFAULT_TITLE = "阿里巴巴";
	public static final String TITLE_EXISTED = "__existtitle__";
	public static final String TITLE_TAG = "__showtitle__";
	public static final String IMMERSIVE_QUERY = "__immersive__";
	public static final String HIDE_LOADING_QUERY = "__hideLoading__";

	/**
	 * Five distinct consecutive int codes, 17 to 21; a new code should not reuse any of these
	 * values.
	 */
	public static final int UPDATE_TITLE = 17;
	public static final int HIDE_LOADING = 18;
	public static final int HIDE_NEW_LOADING = 19;
	public static final int SHOW_NEW_LOADING = 20;
	public static final int SHOW_NEW_LOAD_FAILED = 21;

	/**
	 * Unlike the switches below this one is not volatile, so a write on one thread is not
	 * guaranteed to be visible on another.
	 */
	public static boolean IS_UC_CORE = false;
	public static volatile boolean isDebug = false;
	
	public static volatile boolean allowLogToDisk = false;
	public static volatile String UC_CORE_SWITCH = "uc_switch";
	/**
	 * Relative path; AliWvSetting.getSDCacheDirectory resolves it under the external storage root
	 * or under an app-private directory.
	 */
	public static volatile String TEMP_CACHE_DIR = "Alibaba/Alibaba.Aliwv.cache";

	public static volatile String photoUploadHost = "https://picman.vendor.example/album/ajax/image_upload_phone.json";

	public static final String PHOTO_PICKED_URL = "KEY_PICKED_URL";
	public static final String PHOTO_PICKED_URL_ARRAY = "KEY_PICKED_URL_ARRAY";
	public static final String PHOTO_CHOOSEACTION = "ACTION_ADD_ARRAY";
	public static final String PHOTO_CHOOSEA_USE_CAMERA = "ACTION_ADD";


	public static final String ALIWV_MELLEREL_MAIN = "com.alibaba.wirless.action.mellerel.main";
	public static final String ALIWV_ACTION = "com.alibaba.wirless.action.zenlarex";
	public static final String ALIWV_NAMESPACE = "ali1688";
	public static final String ALIWV_REQUESTTYPE = "requesttype";
	public static final String ALIWV_URL = "URL";
	//客户的post 数据对应key
	public static final String ALIWV_POSTDATA = "DATA";
	//客户端的key，value都字符串
	public static final String ALIWV_POSTPARAMS = "PARAMS";

	public static final String CHARSET_NAME = "UTF-8";

	public static final String HTTPS_SCHEMA = "https://";
	public static final String HTTP_SCHEMA = "http://";

	/**
	 * Type codes read by the AliWvViewController constructor; any other value leaves that wrapper
	 * without a controller.
	 */
	public static final int NORMAL_WEBVIEW = 1;// 使用系统自带 WebView
	public static final int UC_WEBVIEW = 2;// 使用 UCWebView

	public static final String EVENT_BUS_REFRESH_SUCCESS = "refreshSuccess";
	public static final String EVENT_BUS_ENABLE_PULL_TO_REFRESH = "enablePullToRefresh";
	public static final String CUSTOM_INJECTED_JS = "customInjectedJS";

	public static final String HAS_EXISTED = "1";
}
