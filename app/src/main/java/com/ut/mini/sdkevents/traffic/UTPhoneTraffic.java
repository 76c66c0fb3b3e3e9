package com.ut.mini.sdkevents.traffic;

/**
 * The sdkevents copy of module.traffic.UTPhoneTraffic, over this package's UTTrafficItem.
 * 负责将某个时间段的流量使用记录下来，通过 doMobileIncrement 或 doWifiIncrement
 *
 */
public class UTPhoneTraffic {

	private UTTrafficItem mTsMobile = null;
	private UTTrafficItem mTsWifi = null;
	/**
	 * Last absolute snapshot seen, shared by both networks, so a delta always spans from the
	 * previous sample whichever network it was taken on.
	 */
	private UTTrafficItem mTrafficItem = null;

	public UTPhoneTraffic() {
		this.mTsMobile = new UTTrafficItem();
		this.mTsWifi = new UTTrafficItem();
	}

	/**
	 * 移动网络统计
	 * @return
	 */
	public long getMobileTotal() {
		synchronized (this) {
			if (this.mTsMobile == null)
				return 0L;

			return this.mTsMobile.getTotal();
		}
	}

	/**
	 * WiFi 网络统计
	 * @return
	 */
	public long getWifiTotal() {
		synchronized (this) {
			if (this.mTsWifi == null)
				return 0L;

			return this.mTsWifi.getTotal();
		}
	}

	public long getMobileRx() {
		synchronized (this) {
			if (this.mTsMobile == null)
				return 0L;

			return this.mTsMobile.getRX();
		}
	}

	public long getMobileTx() {
		synchronized (this) {
			if (this.mTsMobile == null)
				return 0L;

			return this.mTsMobile.getTX();
		}
	}

	public long getWifiRx() {
		synchronized (this) {
			if (this.mTsWifi == null)
				return 0L;

			return this.mTsWifi.getRX();
		}
	}

	public long getWifiTx() {
		synchronized (this) {
			if (this.mTsWifi == null)
				return 0L;

			return this.mTsWifi.getTX();
		}
	}

	public synchronized UTTrafficItem getMobileItem() {
		return this.mTsMobile;
	}

	public synchronized UTTrafficItem getWifiItem() {
		return this.mTsWifi;
	}

	public void doMobileIncrement(UTTrafficItem aTi) {
		synchronized (this) {
			if (aTi == null)
				return;

			// The first snapshot only sets the baseline; no traffic is counted until a second one
			// arrives.
			if (this.mTrafficItem != null) {
				long rx = aTi.getRX() - this.mTrafficItem.getRX();
				long tx = aTi.getTX() - this.mTrafficItem.getTX();

				// Counts each direction that grew. Example: previous RX=100, TX=50, new
				// RX=180, TX=50 gives tx=0, so only the 80 RX bytes are counted, and the baseline
				// moves.
				if (rx > 0L) {
					this.mTsMobile.increaseRx(rx);
				}
				if (tx > 0L) {
					this.mTsMobile.increaseTx(tx);
				}
			}

			// Baseline advances even when the delta was rejected, so a counter reset never
			// produces a negative increment later.
			this.mTrafficItem = aTi;
		}
	}

	public void doWifiIncrement(UTTrafficItem aTi) {
		synchronized (this) {
			if (aTi == null)
				return;

			if (this.mTrafficItem != null) {
				long rx = aTi.getRX() - this.mTrafficItem.getRX();
				long tx = aTi.getTX() - this.mTrafficItem.getTX();

				if (rx > 0L) {
					this.mTsWifi.increaseRx(rx);
				}
				if (tx > 0L) {
					this.mTsWifi.increaseTx(tx);
				}
			}

			this.mTrafficItem = aTi;
		}
	}

	public void clear() {
		synchronized (this) {
			if (this.mTsMobile != null) {
				this.mTsMobile.setRX(0L);
				this.mTsMobile.setTX(0L);
			}
			if (this.mTsWifi != null) {
				this.mTsWifi.setRX(0L);
				this.mTsWifi.setTX(0L);
			}
			// Dropping the baseline means the next increment after clear() only re-seeds.
			this.mTrafficItem = null;
		}
	}
}
