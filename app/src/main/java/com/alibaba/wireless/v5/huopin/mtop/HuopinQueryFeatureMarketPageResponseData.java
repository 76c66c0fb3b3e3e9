/*
 * Carries the feature market payload as public fields: a banner, a market model, the available
 * feature tags, the page's offers, ordering rules, and the page and total counters. Nothing here
 * computes or checks them.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import com.alibaba.wireless.v5.huopin.model.HuopinBannerMixModel;
import com.alibaba.wireless.v5.huopin.model.HuopinFeatureMarketModel;
import com.alibaba.wireless.v5.huopin.model.HuopinFeatureTag;
import com.alibaba.wireless.v5.huopin.model.HuopinOffer;
import com.alibaba.wireless.v5.huopin.model.HuopinOrderByRule;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinQueryFeatureMarketPageResponseData implements IMTOPDataObject {

	public HuopinBannerMixModel navBanner;

	public HuopinFeatureMarketModel featureMarketMode;

	public List<HuopinFeatureTag> featureTags;

	public List<HuopinOffer> mobileOfferList;

	public List<HuopinOrderByRule> orderByRule;

	public int page;

	public int total;

}
