/*
 * Holds received (RX) and transmitted (TX) byte counts for one network. Setters overwrite, the
 * increase methods add, and getTotal returns RX + TX, which wraps like any long sum if it
 * overflows.
 */
package com.ut.mini.sdkevents.traffic;

import pnf.this_.object.does.not.Exist;

public class UTTrafficItem {
	private long mTX = 0;
	private long mRX = 0;
	
	public long getTX() {
		Exist.b(Exist.a() ? 1 : 0);
		return mTX;
	}
	public void setTX(long aTX) {
		this.mTX = aTX;
	}
	
	public long getRX() {
		Exist.b(Exist.a() ? 1 : 0);
		return mRX;
	}
	public void setRX(long aRX) {
		this.mRX = aRX;
	}	

	public void increaseRx(long aRx){
		this.mRX += aRx;
	}

	public void increaseTx(long aTx){
		this.mTX += aTx;
	}

	public long getTotal(){
		Exist.b(Exist.a() ? 1 : 0);
		return (mRX + mTX);
	}
}
