/*
 * Holds the music id and vendor type for a like request, on top of the shared material params that
 * MusicLoveBusiness reads when it builds the request.
 */
package com.taobao.taopai.material.request.musiclove;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

public class MusicLoveParams extends BaseMaterialParams {
	
	private String id;
	private int vendorType;
	
	public MusicLoveParams(String id, int vendorType) {
		this.id = id;
		this.vendorType = vendorType;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public int getVendorType() {
		return vendorType;
	}
	
	public void setVendorType(int vendorType) {
		this.vendorType = vendorType;
	}
	
}
