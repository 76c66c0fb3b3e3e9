/*
 * A serializable bundle of ASO login inputs: device and app identifiers, a site code, a token,
 * environment JSON strings and extra parameters.
 */
package com.ali.user.mobile.login.param;

import java.io.Serializable;
import java.util.Map;

public class AsoLoginParam implements Serializable{
	
	public String deviceId;
	public String ttid;
	public String utdid;
	public String appId;
	public String appKey;
	public int site;
	public String apdid;
	/**
	 * 端类型 aso
	 */
	public String from;
	/**
	 * asoToken
	 */
	public String asoToken;
	/**
	 * 淘宝环境变量
	 */
	public String taobaoEnvJson;
	/**
	 * 支付宝环境变量
	 */
	public String alipayEnvJson;
	/**
	 * umid 用作屏蔽ClientContext 参数
	 */
	public String umidToken;
	
	/**
	 * It has no initializer, so it stays null until a caller assigns a map.
	 */
	public Map<String, String> externParams;
}
