/*
 * Holds a pair of running byte counts, one sent and one received, that can be set outright or
 * increased, and reports their sum; it does no locking of its own.
 */
package com.ut.mini.module.traffic;

public class UTTrafficItem {
	private long mTX = 0L; // TX 流量
	private long mRX = 0L; // RX 流量
	
	public long getTX() {
		return this.mTX;
	}
	
	public void setTX(long aTX) {
		this.mTX = aTX;
	}
	
	public long getRX() {
		return this.mRX;
	}
	
	public void setRX(long aRX) {
		this.mRX = aRX;
	}
	
	public void increaseRx(long aRx) {
		mRX += aRx;
	}
	
	public void increaseTx(long aTx) {
		mTX += aTx;
	}
	
	/**
	 * TX + RX 流量
	 * @return
	 */
	public long getTotal() {
		return this.mRX + this.mTX;
	}
}
