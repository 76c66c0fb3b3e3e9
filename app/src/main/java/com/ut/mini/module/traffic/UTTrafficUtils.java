package com.ut.mini.module.traffic;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Build;

/**
 * 获取系统的流量信息
 *
 */
public class UTTrafficUtils {
	/**
	 * 获取系统流量信息，API >= 8 才有效
	 * @param aUid 应用程序 UID
	 * @return
	 */
	@TargetApi(8)
	private static long _getUidRxBytes(int aUid) {
		return TrafficStats.getUidRxBytes(aUid);
	}

	/**
	 * 获取系统流量信息，API >= 8 才有效
	 * @param aUid 应用程序 UID
	 * @return
	 */
	@TargetApi(8)
	private static long _getUidTxBytes(int aUid) {
		return TrafficStats.getUidTxBytes(aUid);
	}

	/**
	 * 获取指定 UID 的 RXBytes
	 * @param aUid
	 * @return
	 */
	public static long getUidRxBytes(int aUid) {
		// Below API 8 no per-UID counters exist, so 0 is reported.
		if (Build.VERSION.SDK_INT >= 8) {
			long l = _getUidRxBytes(aUid);
			// Negative values from TrafficStats, such as when a counter is not supported, are
			// clamped to 0.
			if (l <= 0) {
				l = 0L;
			}
			return l;
		}
		return 0L;
	}

	/**
	 * 获取指定 UID 的 TXBytes
	 * @param aUid
	 * @return
	 */
	public static long getUidTxBytes(int aUid) {
		if (Build.VERSION.SDK_INT >= 8) {
			long l = _getUidTxBytes(aUid);
			if (l <= 0) {
				 l = 0L;
			}
			return l;
		}
		return 0L;
	}

	/**
	 * 获取网络流量统计
	 * @param aUid 应用程序 UID
	 * @return
	 */
	public static UTTrafficItem getTrafficStatistic(int aUid){
		// A snapshot of absolute totals since boot, never null; callers derive deltas between
		// snapshots.
		UTTrafficItem ts = new UTTrafficItem();
		ts.setTX(getUidTxBytes(aUid));
		ts.setRX(getUidRxBytes(aUid));
		return ts;
	}
}
