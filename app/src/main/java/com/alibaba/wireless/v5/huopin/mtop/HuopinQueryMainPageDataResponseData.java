/*
 * Carries the main page payload as public fields with no logic: a banner, the page's offers, and
 * the page number and total count.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import com.alibaba.wireless.v5.huopin.model.HuopinBannerMixModel;
import com.alibaba.wireless.v5.huopin.model.HuopinOffer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinQueryMainPageDataResponseData implements IMTOPDataObject {

	public HuopinBannerMixModel navBanner;

	public List<HuopinOffer> mobileOfferList;
	
	public int page;

	public int total;

}
