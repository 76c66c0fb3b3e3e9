/*
 * Carries the factory detail payload as public fields with no logic: a top-of-page factory model,
 * the page's offers, and the page and total counters.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import com.alibaba.wireless.v5.huopin.model.HuopinFactoryDetailTop;
import com.alibaba.wireless.v5.huopin.model.HuopinOffer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinQueryFactoryDetailPageDataResponseData implements IMTOPDataObject {

	public HuopinFactoryDetailTop topFactory;

	public List<HuopinOffer> mobileOfferList;

	public int page;

	public int total;

}
