/*
 * Response wrapper for the logistics company list; getData narrows BaseOutDo's data to a map from
 * string keys to lists of LogisticsModel.
 */
package com.alibaba.wireless.v5.deliver.mtop;

import com.alibaba.wireless.v5.deliver.db.LogisticsModel;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetLogisticsCompanyListResponse extends BaseOutDo {
	/**
	 * Null until setData is called, so callers should check it before reading the map.
	 */
	private HashMap<String, List<LogisticsModel>> data;

	@Override
	public HashMap<String, List<LogisticsModel>> getData() {
		return data;
	}

	public void setData(HashMap<String, List<LogisticsModel>> data) {
		this.data = data;
	}
}
