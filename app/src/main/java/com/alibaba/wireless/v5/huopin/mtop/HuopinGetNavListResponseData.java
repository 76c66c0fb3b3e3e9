/*
 * Carries the nav list returned by the getNavList call as a list of HuopinNav entries.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import com.alibaba.wireless.v5.huopin.model.HuopinNav;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinGetNavListResponseData   implements IMTOPDataObject {
	
	
	// 返回的API响应结果
	public List<HuopinNav> result;

	
}
