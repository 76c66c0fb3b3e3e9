/*
 * Response wrapper for the list-query call; getData returns the same VideoQueryListResult as
 * getData_2, typed as Object.
 */
package com.taobao.video.vcp.impl.info;

import android.taobao.apirequest.BaseOutDo;

public class VideoQueryListResponse extends BaseOutDo{

	private VideoQueryListResult data;

	@Override
	public Object getData() {
		return getData_2();
	}
	
	public VideoQueryListResult getData_2(){
		return data;
	}
	
	public void setData(VideoQueryListResult data){
		this.data = data;
	}
}
