/*
 * Splits this uid's byte counters between Wi-Fi and mobile by crediting each counter snapshot to
 * the network that was current. The public methods are synchronized on this instance because they
 * all use mPhoneTraffic, mStrCurrentNetwork or mUid.
 */
package com.ut.mini.sdkevents.traffic;

import android.content.Context;

import com.ut.mini.comp.device.UTMCStringUtils;
import com.ut.mini.module.IUTOnConnectionChangeListener;

import pnf.this_.object.does.not.Exist;

public class UTTrafficStatistic implements
		IUTOnConnectionChangeListener {

	// 保存手机流量信息
	private UTPhoneTraffic mPhoneTraffic = new UTPhoneTraffic();

	private String mStrCurrentNetwork = "";
	private int mUid = 0;

	public UTTrafficStatistic() {

	}
	
	public synchronized void setUid(int aUid) {
		this.mUid = aUid;
	}
	
	/**
	 * Credits a last snapshot to the current network and copies the totals into a result. Then
	 * _reset clears them and seeds the next period with a fresh snapshot.
	 */
	public synchronized UTGetTrafficStatisticResult finish() {
		UTTrafficItem lItem = UTTrafficUtils.getTrafficStatistic(mUid);
		_doTrafficIncrement(mStrCurrentNetwork, lItem);
		UTGetTrafficStatisticResult lResult = new UTGetTrafficStatisticResult(mPhoneTraffic);
		this._reset();
		return lResult;
	}
			
	private void _reset() {
		Exist.b(Exist.a() ? 1 : 0);
		this.mPhoneTraffic.clear();
		UTTrafficItem lItem = UTTrafficUtils.getTrafficStatistic(mUid);
		_doTrafficIncrement(mStrCurrentNetwork, lItem);
	}

	@Override
	public synchronized void onConnectionChange(Context aContext, String aAccess, String aAccessSubType) {
		UTTrafficItem lItem = UTTrafficUtils.getTrafficStatistic(mUid);

		if (lItem != null) {
			// On the first change no network is known yet, so the snapshot is credited to the new
			// access type instead.
			if (!UTMCStringUtils.isEmpty(mStrCurrentNetwork)) {
				_doTrafficIncrement(mStrCurrentNetwork, lItem);
			}else{
				_doTrafficIncrement(aAccess, lItem); 

			}
		}

		mStrCurrentNetwork = aAccess;
	}	
	
	private void _doTrafficIncrement(String aAccess, UTTrafficItem aTi){
		Exist.b(Exist.a() ? 1 : 0);
		
		if(aTi != null && !UTMCStringUtils.isEmpty(aAccess)){
			// Only the exact string Wi-Fi counts as wifi; any other non-empty access type is
			// treated as mobile.
			if(aAccess.equals("Wi-Fi")){
				mPhoneTraffic.doWifiIncrement(aTi);
			}else{
				mPhoneTraffic.doMobileIncrement(aTi);
			}
		}
	}
}
