/*
 * Mutable SDK settings: a debug flag that selects staging pages over online ones, tracking
 * identifiers that default to empty strings, and a static flag shared by all instances.
 */
package com.taobao.ma.common.config;

/**
 * ME的配置
 */
public class MaConfig {
	public final String EMPTY_STRING = "";
	public static boolean hasSoLoaded=false;
	public boolean isDebug = false;
	/**
	 * 当前应用的key值。 上报使用
	 */
	public String appkey = EMPTY_STRING;
	/**
	 * 相关ut埋点参数 当前设备的设备号，产品接入时外部传入
	 */
	public String utdid = EMPTY_STRING;
	/**
	 * 当前OneSdk版本号
	 * 外部通过OneSdk接入时使用，表明使用的OneSDK版本
	 * 外部单独使用该SDK时可以传空串("")
	 */
	public String onesdkversion = EMPTY_STRING;
}
