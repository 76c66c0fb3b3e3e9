/*
 * Payload of the filter-options reply, holding two lists of SearchFilterTagModel, mainPage and
 * filtPage, plus tracking data. Only those three fields have accessors.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferserviceGetfilterResponseData implements IMTOPDataObject {
	/**
	 * Both lists start null, unlike the row list in the statistics payload, so callers must check
	 * for null before iterating either one.
	 */
	private List<SearchFilterTagModel> mainPage;
	private List<SearchFilterTagModel> filtPage;
	private String sessionId;
	private String requestId;
	private TrackInfoModel trackInfoModel;

	static {
		ReportUtil.addClassCallTime(-524400240);
		ReportUtil.addClassCallTime(-350052935);
	}

	public List<SearchFilterTagModel> getFiltPage() {
		return filtPage;
	}

	public void setFiltPage(List<SearchFilterTagModel> filtPage) {
		this.filtPage = filtPage;
	}

	public List<SearchFilterTagModel> getMainPage() {
		return mainPage;
	}

	public void setMainPage(List<SearchFilterTagModel> mainPage) {
		this.mainPage = mainPage;
	}

	public TrackInfoModel getTrackInfoModel() {
		return trackInfoModel;
	}

	public void setTrackInfoModel(TrackInfoModel trackInfoModel) {
		this.trackInfoModel = trackInfoModel;
	}
}
