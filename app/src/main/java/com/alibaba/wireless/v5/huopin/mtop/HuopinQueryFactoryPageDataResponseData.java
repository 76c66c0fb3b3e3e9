/*
 * Carries the factory list payload: a banner, factory offers rather than plain offers, and the
 * page number and total count.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import com.alibaba.wireless.v5.huopin.model.HuopinBannerMixModel;
import com.alibaba.wireless.v5.huopin.model.HuopinFactoryOffer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinQueryFactoryPageDataResponseData implements IMTOPDataObject {

	public HuopinBannerMixModel navBanner;

	public List<HuopinFactoryOffer> mobileOfferList;
	
	public int page;

	public int total;

}
