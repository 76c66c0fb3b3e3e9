/*
 * Accessors a non-list service configuration supplies beyond its base interface: a remote login
 * handler, extra request parameters, and the ecode, sid and user id strings.
 */
package com.alibaba.wireless.net;

import com.alibaba.wireless.core.ISingleServiceConfig;
import com.alibaba.wireless.net.session.IRemoteLogin;

import java.util.Map;

/**
 * * 非list类型 Service配置器
 * 
 * 
 */
public interface NetSingleServiceConfig extends ISingleServiceConfig {

	IRemoteLogin getRemoteLogin();

	/**
	 * Raw Map, so this interface fixes neither key nor value types.
	 */
	Map getExtraRequestParam();

	String getEcode();
    
    String getSid();
    
    String getUserId();
}
