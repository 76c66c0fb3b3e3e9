/*
 * Holds the parsed payload of a channel page reply as public fields with no logic: a banner, a
 * list of offers, leaf categories, ordering rules, and the page number and total count.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import com.alibaba.wireless.v5.huopin.model.HuopinBannerMixModel;
import com.alibaba.wireless.v5.huopin.model.HuopinLeafCategory;
import com.alibaba.wireless.v5.huopin.model.HuopinOffer;
import com.alibaba.wireless.v5.huopin.model.HuopinOrderByRule;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinQueryChannelPageDataResponseData implements IMTOPDataObject {

	public HuopinBannerMixModel navBanner;
	
	public List<HuopinOffer> mobileOfferList;

	public List<HuopinLeafCategory> leafCategorys;

	public List<HuopinOrderByRule> orderByRule;
	
	public int page;

	public int total;

}
