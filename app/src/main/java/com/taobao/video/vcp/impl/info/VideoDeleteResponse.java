/*
 * Response wrapper for the single delete call; getData returns the same VideoDeleteResult as
 * getData_2, typed as Object.
 */
package com.taobao.video.vcp.impl.info;

import android.taobao.apirequest.BaseOutDo;

public class VideoDeleteResponse extends BaseOutDo{

	private VideoDeleteResult data;

	@Override
	public Object getData() {
		return getData_2();
	}
	
	public VideoDeleteResult getData_2(){
		return data;
	}
	
	public void setData(VideoDeleteResult data){
		this.data = data;
	}
}
