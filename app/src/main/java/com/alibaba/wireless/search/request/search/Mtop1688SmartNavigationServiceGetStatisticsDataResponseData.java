/*
 * Payload of the statistics reply, holding a list of result rows plus tracking data. Only those
 * two fields have accessors. Each row is a
 * Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult that holds a type, a title and
 * child entries.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartNavigationServiceGetStatisticsDataResponseData implements IMTOPDataObject {
	/**
	 * Starts as an empty list, so getSnRows gives a list that can be iterated even when nothing
	 * was set. setSnRows swaps in whatever reference it is given, null included.
	 */
	private List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> snRows = new ArrayList<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult>();
	private String sessionId;
	private String requestId;
	private TrackInfoModel trackInfoModel;

	static {
		ReportUtil.addClassCallTime(1484460089);
		ReportUtil.addClassCallTime(-350052935);
	}

	public List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> getSnRows() {
		return snRows;
	}

	public void setSnRows(List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> snRows) {
		this.snRows = snRows;
	}

	public TrackInfoModel getTrackInfoModel() {
		return trackInfoModel;
	}

	public void setTrackInfoModel(TrackInfoModel trackInfoModel) {
		this.trackInfoModel = trackInfoModel;
	}
}
