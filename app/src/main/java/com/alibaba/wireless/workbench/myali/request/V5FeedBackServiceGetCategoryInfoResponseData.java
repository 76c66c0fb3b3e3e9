/*
 * Wraps the CategoryQueryInfoResult model returned by getCategoryInfo. Each of the two accessors
 * defers to $surgeonFlag dispatch when its slot is supported.
 */
package com.alibaba.wireless.workbench.myali.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5FeedBackServiceGetCategoryInfoResponseData implements
		IMTOPDataObject {
	/**
	 * This stays null until setModel is called, so callers must allow for a missing model.
	 */
	private CategoryQueryInfoResult model;
    private static transient ISurgeon $surgeonFlag;
	
	public CategoryQueryInfoResult getModel() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (CategoryQueryInfoResult) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
		return model;
	}
	
	public void setModel(CategoryQueryInfoResult model) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, model});
			return;
		}
		this.model = model;
	}
}
