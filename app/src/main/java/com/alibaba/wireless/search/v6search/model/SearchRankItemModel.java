/*
 * Extends the search list item with a rank model and a track info object; each setter stores its
 * argument as given and the matching getter returns it, null until set.
 */
package com.alibaba.wireless.search.v6search.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchRankItemModel extends V6SearchItemModel
{
	private SearchRankModel rankModel;
	private TrackInfo info;

	static {
		ReportUtil.addClassCallTime(1520663692);
	}
	
	public void setRankModel(SearchRankModel rankModel){
		this.rankModel = rankModel;
	}
	
	public SearchRankModel getRankModel() {
		return rankModel;
	}
	
	public void setInfo(TrackInfo info){
		this.info = info;
	}
	
	public TrackInfo getInfo(){
		return info;
	}
}
