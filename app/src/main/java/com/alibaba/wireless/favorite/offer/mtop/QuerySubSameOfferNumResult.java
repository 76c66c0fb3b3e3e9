/*
 * Pairs two int counts, totalNum and currNum, both defaulting to 0. The fields are public, so they
 * can be set directly as well as through the setters.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import java.io.Serializable;

public class QuerySubSameOfferNumResult implements Serializable {
	public int totalNum;
	public int currNum;

	public int getCurrNum() {
		return currNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setCurrNum(int currNum) {
		this.currNum = currNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
