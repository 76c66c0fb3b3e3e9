/*
 * BaseOutDo subclass that holds the typed payload for footprint deletion and returns it through
 * getData, which the listeners here unwrap.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse extends BaseOutDo{
	private MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData data;

	public MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData getData() {
		return data;
	}

	public void setData(
			MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData data) {
		this.data = data;
	}	
	
}
