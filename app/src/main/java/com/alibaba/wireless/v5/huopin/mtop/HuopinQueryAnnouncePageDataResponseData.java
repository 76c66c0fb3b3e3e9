/*
 * Parsed announce page: paging counters, an offer list, a top banner model, and a list of date
 * strings with the index of the chosen one.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import com.alibaba.wireless.v5.huopin.model.HuopinBannerMixModel;
import com.alibaba.wireless.v5.huopin.model.HuopinOffer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinQueryAnnouncePageDataResponseData   implements IMTOPDataObject {
	
	
	// 当前页码
	public int page;

	
	// 总页数
	public int total;

	

	// 返回的API响应结果
	public List<HuopinOffer> mobileOfferList;

	
	// 顶部的banner
	public HuopinBannerMixModel navBanner;
	
	// 公告时间
	public List<String> annouceDateList;
	
	// 选中的日期下标
	public int chooseDateIndex;
}
