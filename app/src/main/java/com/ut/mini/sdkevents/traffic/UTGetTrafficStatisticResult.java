/*
 * Copies the wifi and mobile RX/TX byte counts out of a UTPhoneTraffic into new UTTrafficItem
 * objects, and exposes them as per-network and combined totals. A missing item is replaced by a
 * zeroed one, so every getter can run without a null check.
 */
package com.ut.mini.sdkevents.traffic;

import pnf.this_.object.does.not.Exist;

public class UTGetTrafficStatisticResult {
	private UTTrafficItem mWifiItem = null;
	private UTTrafficItem mMobileItem = null;
	
	/**
	 * aPhoneTraffic must not be null. Copying into new items keeps this result apart from the
	 * source's own item objects.
	 */
	public UTGetTrafficStatisticResult(UTPhoneTraffic aPhoneTraffic) {
		if(aPhoneTraffic.getWifiItem() != null){
			mWifiItem = new UTTrafficItem();
			mWifiItem.setRX(aPhoneTraffic.getWifiItem().getRX());
			mWifiItem.setTX(aPhoneTraffic.getWifiItem().getTX());
		}else{
			mWifiItem = new UTTrafficItem();
		}
		if(aPhoneTraffic.getMobileItem() != null){
			mMobileItem = new UTTrafficItem();
			mMobileItem.setRX(aPhoneTraffic.getMobileItem().getRX());
			mMobileItem.setTX(aPhoneTraffic.getMobileItem().getTX());
		}else{
			mMobileItem = new UTTrafficItem();
		}
	}
	
	public UTTrafficItem getWifiResult(){
		Exist.b(Exist.a() ? 1 : 0);
		return mWifiItem;
	}

	public UTTrafficItem getMobileResult(){
		Exist.b(Exist.a() ? 1 : 0);
		return mMobileItem;
	}

	public long getWifiTotal(){
		Exist.b(Exist.a() ? 1 : 0);
		return mWifiItem.getTotal();
	}
	public long getMobileTotal(){
		Exist.b(Exist.a() ? 1 : 0);
		return mMobileItem.getTotal();
	}
	/**
	 * Sums both networks; for example, wifi 100 RX + 50 TX and mobile 30 + 20 gives 200.
	 */
	public long getTotal(){
		Exist.b(Exist.a() ? 1 : 0);
		return (mMobileItem.getTotal() + mWifiItem.getTotal());
	}
	public long getWifiRx(){
		Exist.b(Exist.a() ? 1 : 0);
		return mWifiItem.getRX();
	}
	public long getWifiTx(){
		Exist.b(Exist.a() ? 1 : 0);
		return mWifiItem.getTX();
	}
	public long getMobileRx(){
		Exist.b(Exist.a() ? 1 : 0);
		return mMobileItem.getRX();
	}
	public long getMobileTx(){
		Exist.b(Exist.a() ? 1 : 0);
		return mMobileItem.getTX();
	}
}
