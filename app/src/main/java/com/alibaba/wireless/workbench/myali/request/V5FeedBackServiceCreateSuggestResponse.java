/*
 * Carries the reply of the createSuggest call: it holds one typed data object. getData overrides
 * the BaseOutDo accessor so callers get the typed field back. Both methods hand off to
 * $surgeonFlag dispatch when their slot is supported.
 */
package com.alibaba.wireless.workbench.myali.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5FeedBackServiceCreateSuggestResponse extends BaseOutDo  {
	
	private V5FeedBackServiceCreateSuggestResponseData data;

    private static transient ISurgeon $surgeonFlag;
	
	public void setData(V5FeedBackServiceCreateSuggestResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
			return;
		}
		this.data = data;
	}
	/**
	 * The override narrows the return type to the createSuggest data type, so callers need no
	 * cast.
	 */
	@Override
	public V5FeedBackServiceCreateSuggestResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (V5FeedBackServiceCreateSuggestResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
		return  this.data;
	}
}
