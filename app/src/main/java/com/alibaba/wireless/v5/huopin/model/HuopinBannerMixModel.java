/*
 * Groups one page's banner content: two banner lists, feature tags, banner column layouts, nav
 * bars, a brand URL and a single feature model.
 */
package com.alibaba.wireless.v5.huopin.model;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinBannerMixModel implements Serializable,IMTOPDataObject {

	public List<HuopinBanner> bannerBlocks;// 轮播图列表
	public List<HuopinBanner> bannerPages; // 导航链接
	public List<HuopinFeatureTag> featureTags; // 首页特色牌子
	public List<HuopinBannerColumn> bannerColumns; // 首页几栏多少个栏目
	public String brandUrl;
	public List<HuopinNav> navBars;
	
	public HuopinFeatureModel featureMode;

	public long personalNav;

}
