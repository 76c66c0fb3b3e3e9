package com.ut.mini.module.traffic;

public class UTGetTrafficStatisticResult {

	private UTTrafficItem mWifiItem = null;
	private UTTrafficItem mMobileItem = null;
	
	/**
	 * Copies RX and TX into fresh items, so later clear() on the source does not alter this
	 * result.
	 */
	public UTGetTrafficStatisticResult(UTPhoneTraffic aPhoneTraffic){
		
		if(aPhoneTraffic.getWifiItem() != null){
			mWifiItem = new UTTrafficItem();
			mWifiItem.setRX(aPhoneTraffic.getWifiItem().getRX());
			mWifiItem.setTX(aPhoneTraffic.getWifiItem().getTX());
		}else{
			// A missing item becomes a zeroed item, so every getter here returns 0 instead of
			// failing on null.
			mWifiItem = new UTTrafficItem();
		}
		
		if(aPhoneTraffic.getMobileItem() != null){
			mMobileItem = new UTTrafficItem();
			mMobileItem .setRX(aPhoneTraffic.getMobileItem().getRX());
			mMobileItem .setTX(aPhoneTraffic.getMobileItem().getTX());
		}else{
			mMobileItem = new UTTrafficItem();
		}
	}
	
	/**
	 * 获取 WiFi 网络统计结果
	 * @return
	 */
	public UTTrafficItem getWifiResult() {
		return mWifiItem;
	}

	/**
	 * 获取 2G3G 网络统计结果
	 * @return
	 */
	public UTTrafficItem getMobileResult() {
		return mMobileItem;
	}

	/**
	 * 获取指定网络 WiFi 网络流量合计
	 * @return
	 */
	public long getWifiTotal(){
		return mWifiItem.getTotal();
	}
	
	/**
	 * 获取指定 2G3G 网络流量合计
	 * @return
	 */
	public long getMobileTotal(){
		return mMobileItem.getTotal();
	}

	/**
	 * 获取 Wifi 和 2G3G的 流量总计
	 * @return
	 */
	public long getTotal(){
		// Sum of both networks; equals getWifiTotal() + getMobileTotal().
		return mMobileItem.getTotal() + mWifiItem.getTotal();
	}

	/**
	 * 获取 WIFI Rx 的流量
	 * @return
	 */
	public long getWifiRx(){
		return mWifiItem.getRX();
	}
	
	/**
	 * 获取 WIFI Tx 的流量
	 * @return
	 */
	public long getWifiTx(){
		return mWifiItem.getTX();
	}
	
	/**
	 * 获取 2G3G Rx 的流量
	 * @return
	 */
	public long getMobileRx(){
		return mMobileItem.getRX();
	}
	
	/**
	 * 获取 2G3G Tx 的流量
	 * @return
	 */
	public long getMobileTx(){
		return mMobileItem.getTX();
	}
}
