/*
 * Carries the reply of the getCategoryInfo call, holding the typed response data. getData
 * overrides the BaseOutDo accessor, and both methods defer to $surgeonFlag dispatch when their
 * slot is supported.
 */
package com.alibaba.wireless.workbench.myali.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5FeedBackServiceGetCategoryInfoResponse extends BaseOutDo  {
	
	private V5FeedBackServiceGetCategoryInfoResponseData data;

    private static transient ISurgeon $surgeonFlag;
	
	public void setData(V5FeedBackServiceGetCategoryInfoResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
			return;
		}
		this.data = data;
	}
	/**
	 * The return type is narrowed to the category-info data type, so callers read getModel without
	 * a cast.
	 */
	@Override
	public V5FeedBackServiceGetCategoryInfoResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (V5FeedBackServiceGetCategoryInfoResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
		return  this.data;
	}
}
