/*
 * Reads the cumulative per-uid byte counters from Android's TrafficStats and packs them into a
 * UTTrafficItem, clamping unavailable values to zero.
 */
package com.ut.mini.sdkevents.traffic;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Build;

import pnf.this_.object.does.not.Exist;

public class UTTrafficUtils {

	@TargetApi(Build.VERSION_CODES.FROYO)
	private static long _getUidRxBytes(int aUid) {
	
		return TrafficStats.getUidRxBytes(aUid);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private static long _getUidTxBytes(int aUid) {
		Exist.b(Exist.a() ? 1 : 0);

		return TrafficStats.getUidTxBytes(aUid);
	}
	
	/**
	 * Returns 0 before API 8. It also returns 0 when TrafficStats reports zero or a negative value
	 * such as its unsupported marker, so callers never see negatives.
	 */
	public static long getUidRxBytes(int aUid) {
		Exist.b(Exist.a() ? 1 : 0);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			long lReturn = _getUidRxBytes(aUid);
			if (lReturn <= 0) {
				return 0;
			}
			return lReturn;
		} else {
			return 0;
		}
	}
	
	public static long getUidTxBytes(int aUid) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			long lReturn = _getUidTxBytes(aUid);
			if (lReturn <= 0) {
				return 0;
			}
			return lReturn;
		} else {
			return 0;
		}
	}

	/**
	 * Always returns a new, non-null item; TX is read before RX.
	 */
	public static UTTrafficItem getTrafficStatistic(int aUid) {
		Exist.b(Exist.a() ? 1 : 0);
		UTTrafficItem ts = new UTTrafficItem();
		ts.setTX(getUidTxBytes(aUid));
		ts.setRX(getUidRxBytes(aUid));
		return ts;
	}
}
