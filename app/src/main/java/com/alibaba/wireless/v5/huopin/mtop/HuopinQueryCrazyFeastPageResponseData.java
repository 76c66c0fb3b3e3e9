/*
 * Carries the crazy-feast payload as public fields: the activity timing model, the offers on this
 * page, and the page number and total count.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import com.alibaba.wireless.v5.huopin.model.HuoPinCrazyFeastTime;
import com.alibaba.wireless.v5.huopin.model.HuopinOffer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinQueryCrazyFeastPageResponseData implements IMTOPDataObject {

	public HuoPinCrazyFeastTime activity;

	public List<HuopinOffer> mobileOfferList;

	public int page;

	public int total;

}
