/*
 * Serializable holder for the TBVideoItem list returned by the list-query call; the setter stores
 * the caller's list as given and the getter returns that same reference.
 */
package com.taobao.video.vcp.impl.info;

import com.taobao.video.vcp.TBVideoItem;

import java.io.Serializable;
import java.util.List;

public class VideoQueryListResult implements Serializable{

	private List<TBVideoItem> videoItems;
	

	public List<TBVideoItem> getVideoItems() {
		return videoItems;
	}


	public void setVideoItems(List<TBVideoItem> videoItems) {
		this.videoItems = videoItems;
	}


	
}
