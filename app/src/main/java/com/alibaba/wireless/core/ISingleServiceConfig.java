package com.alibaba.wireless.core;

/**
 * 
 *
 * 功能：自定义ServiceGroup的标志接口
 */
public interface ISingleServiceConfig {
	
}
