/*
 * Adapter giving the tiny app id and URL of an H5 event for bridge-result JS APIs.
 */
package com.alipay.mobile.columbus.common;

/**
 * 处理sendBridgeResult类型的jsapi时H5Event适配类
 */
public interface H5EventWrapper {
	String getTinyAppId();
	String getUrl();
}
