/*
 * Measures an app UID's traffic over a period: at each connection change and at finish() it reads
 * the UID's cumulative byte counters and credits the delta to the network that was active.
 * finish() returns a copy of the totals and starts the next period from a fresh reading.
 */
package com.ut.mini.module.traffic;

import android.content.Context;

import com.alibaba.analytics.core.network.NetworkChangeListener;
import com.alibaba.analytics.utils.StringUtils;

/**
 * 流量统计类<br>
 * <ul>
 * <li>setUid(aUid) -> Set the uid to trace</li>
 * <li>finish() -> End of statistics</li>
 * </ul>
 * 其中，UTGetTrafficStatisticResult 中的 getTotal() = MobileTotal + WifiTotal; 
 */
public class UTTrafficStatistic implements NetworkChangeListener {

	private UTPhoneTraffic mPhoneTraffic = new UTPhoneTraffic();
	private String mStrCurrentNetwork = "";
	private int mUid = 0;

	/**
	 * 设置uid
	 * @param aUid Uid
	 */
	public synchronized void setUid(int aUid) {
		this.mUid = aUid;
	}

	/**
	 * 结束流量统计
	 * @return
	 */
	public UTGetTrafficStatisticResult finish() {
		synchronized (this) {

			UTTrafficItem ti = UTTrafficUtils.getTrafficStatistic(mUid);
			_doTrafficIncrement(mStrCurrentNetwork, ti);

			UTGetTrafficStatisticResult lResult = new UTGetTrafficStatisticResult(mPhoneTraffic);
			
			// Clears the totals and re-seeds the baseline from a new reading, so the next period
			// leaves out traffic already reported.
			_reset();

			return lResult;
		}
	}

	private void _reset(){
		mPhoneTraffic.clear();

		UTTrafficItem ti = UTTrafficUtils.getTrafficStatistic(mUid);
		_doTrafficIncrement(mStrCurrentNetwork, ti);
	}

	@Override
	public void onConnectionChange(Context aContext, String aAccess, String aAccessSubType) {
		synchronized (this) {

			// 执行广播增量
			UTTrafficItem ti = UTTrafficUtils.getTrafficStatistic(mUid);
			if (ti != null) {
				// Traffic since the last reading belongs to the network used before this change;
				// on the first change none is known, so the reading only seeds the baseline.
				if (!StringUtils.isEmpty(mStrCurrentNetwork)) {
					_doTrafficIncrement(mStrCurrentNetwork, ti);
				} else {
					_doTrafficIncrement(aAccess, ti);
				}
			}

			mStrCurrentNetwork = aAccess;
		}
	}

	/**
	 * 将增量部分统计到指定的对象中
	 * @param aAccess 网络类型
	 * @param aTi traffic item
	 */
	private void _doTrafficIncrement(String aAccess,UTTrafficItem aTi){
		if (aTi == null || StringUtils.isEmpty(aAccess)) {
			return;
		}

		// Any non-empty name other than "Wi-Fi" counts as mobile.
		if (aAccess.equals("Wi-Fi")) {
			mPhoneTraffic.doWifiIncrement(aTi);
		} else {
			mPhoneTraffic.doMobileIncrement(aTi);
		}
	}
}
