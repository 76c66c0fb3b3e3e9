/*
 * Response wrapper for the list-delete call; getData returns the same VideoDeleteListResult as
 * getData_2, typed as Object.
 */
package com.taobao.video.vcp.impl.info;

import android.taobao.apirequest.BaseOutDo;

public class VideoDeleteListResponse extends BaseOutDo{

	private VideoDeleteListResult data;

	@Override
	public Object getData() {
		return getData_2();
	}
	
	public VideoDeleteListResult getData_2(){
		return data;
	}
	
	public void setData(VideoDeleteListResult data){
		this.data = data;
	}
}
