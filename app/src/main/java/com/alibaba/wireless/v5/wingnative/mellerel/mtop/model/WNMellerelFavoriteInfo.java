/*
 * Holds the parsed result of the favorite call: the faved flag, a success flag and the count of
 * times favorited. toString prints all three for logging.
 */
package com.alibaba.wireless.v5.wingnative.mellerel.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNMellerelFavoriteInfo implements IMTOPDataObject {

	private boolean faved;

	private boolean isSuccess;

	private int beFavedCount;

	public boolean isFaved() {
		return faved;
	}

	public void setFaved(boolean faved) {
		this.faved = faved;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean success) {
		isSuccess = success;
	}

	public int getBeFavedCount() {
		return beFavedCount;
	}

	public void setBeFavedCount(int beFavedCount) {
		this.beFavedCount = beFavedCount;
	}

	@Override
    public String toString() {
        return "WNMellerelFavoriteInfo{" +
                "faved=" + faved +
                ", isSuccess=" + isSuccess +
                ", beFavedCount=" + beFavedCount +
                '}';
    }
}
