/*
 * Static predicates that choose the message transport from a conversation type code. Codes 0, 1,
 * 2, 4, 6, 7, 9 and 11 take the WW peer-to-peer path, codes 8 and 20 take the WX one-to-one path,
 * and any other code matches neither.
 */
package com.alibaba.mobileim.channel.service;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 消息传送策略的工具类
 */
public class ChannelStrategy {
	static final String TAG = "ChannelStrategy";

	static {
		ReportUtil.addClassCallTime(818395240);
	}
	  
	/**
    * 是否走旺旺的点对点消息通道
	 */
	public static boolean isBiz_WW_P2P(int convType) {		
		return convType == 0 || convType == 1 || 
				convType == 2 || convType == 9 || 
				convType == 4 || convType == 6 || 
				convType == 7 || convType == 11;
	}
	
	/**
    * 是否走WX的单对单接口
	 */
	public static boolean isBiz_WX_P2P(int convType) {
		return convType == 8 || convType == 20;
	}
}
