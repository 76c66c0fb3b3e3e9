/*
 * Holds a store-rating summary for an offer: the offer and user ids, an average star level and a
 * list of OfferStoreRate entries. None of the accessors contain logic. It implements Serializable
 * but not IMTOPDataObject, unlike the other comment models here.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRate;
import com.pnf.dex2jar4;

import java.io.Serializable;
import java.util.List;

public class CommentStoreModel implements Serializable {

	private long offerId;

	private long userId;
	
	private float rateAverageStarLevel;
	
	/**
	 * Java serialization of this object also needs both the list that is set here and its
	 * OfferStoreRate elements to be serializable. The field stays null until it is set.
	 */
	private List<OfferStoreRate> rateDsrItems;

	public long getOfferId() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return offerId;
	}

	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}

	public long getUserId() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public float getRateAverageStarLevel() {
		return rateAverageStarLevel;
	}

	public void setRateAverageStarLevel(float rateAverageStarLevel) {
		this.rateAverageStarLevel = rateAverageStarLevel;
	}

	public List<OfferStoreRate> getRateDsrItems() {
		return rateDsrItems;
	}

	public void setRateDsrItems(List<OfferStoreRate> rateDsrItems) {
		this.rateDsrItems = rateDsrItems;
	}
	
}
