/*
 * Holds the single boolean result of the nav-list commit call.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinCommitNavListResponseData implements IMTOPDataObject  {
	
	// 返回的API响应结果
	public boolean result;

	
	
}
