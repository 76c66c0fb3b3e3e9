/*
 * Response wrapper for the add call; its data is a VideoAddResult, returned as Object by getData
 * and typed by getData_2.
 */
package com.taobao.video.vcp.impl.info;

import android.taobao.apirequest.BaseOutDo;

public class VideoAddResponse extends BaseOutDo{

	private VideoAddResult data;

	@Override
	public Object getData() {
		return getData_2();
	}
	
	public VideoAddResult getData_2(){
		return data;
	}
	
	public void setData(VideoAddResult data){
		this.data = data;
	}
}
