/*
 * Carries a start or stop action plus coordinates for a latent-contact search request, serialized
 * by the native packData; unpackData ignores any response.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImReqSearchLatentContact implements ItfPacker {

	public static final int CMD_ID = 0x1000061;
	private int action_; // 操作类型,0代表开始搜索,1代表结束搜索
	/**
	 * Both coordinates default to 0, so an unset location is sent as 0,0.
	 */
	private double longitude_ = 0; // 经度
	private double latitude_ = 0; // 纬度

	public int getAction() {
		return action_;
	}

	public void setAction(int action) {
		this.action_ = action;
	}

	public double getLongitude() {
		return longitude_;
	}

	public void setLongitude(double longitude) {
		this.longitude_ = longitude;
	}

	public double getLatitude() {
		return latitude_;
	}

	public void setLatitude(double latitude) {
		this.latitude_ = latitude;
	}

	@Override
	public int unpackData(byte[] rspData) {
		// The response bytes are never read; this always returns 0.
		return 0;
	}

	// call native packdata to get the byte array
	public native byte[] packData();

}
