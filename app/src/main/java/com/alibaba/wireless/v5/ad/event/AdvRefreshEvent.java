/*
 * Plain event object holding a place and keyword; both fields stay publicly assignable.
 */
package com.alibaba.wireless.v5.ad.event;

public class AdvRefreshEvent {
	
	
	public String place;
	public String keyword;
	
	public AdvRefreshEvent(String place,String keyword){
		this.place = place;
		this.keyword = keyword;
	}
	

}
