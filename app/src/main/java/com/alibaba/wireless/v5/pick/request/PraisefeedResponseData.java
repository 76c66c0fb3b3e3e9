/*
 * Praise reply payload. feedId is an int here, while the praise request holds a long, so larger
 * ids would not fit.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PraisefeedResponseData implements IMTOPDataObject {
	private int feedId;
	private boolean opSuccess;

	public int getFeedId() {
		return feedId;
	}

	public void setFeedId(int feedId) {
		this.feedId = feedId;
	}

	public boolean getOpSuccess() {
		return opSuccess;
	}

	public void setOpSuccess(boolean opSuccess) {
		this.opSuccess = opSuccess;
	}

}
