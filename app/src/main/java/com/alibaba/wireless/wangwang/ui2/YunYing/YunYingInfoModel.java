/*
 * Thin wrapper that holds one YunYingInfo under dataModel.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class YunYingInfoModel implements IMTOPDataObject {
	private YunYingInfo dataModel;

	public YunYingInfo getDataModel() {
		return dataModel;
	}

	public void setDataModel(YunYingInfo dataModel) {
		this.dataModel = dataModel;
	}
}
