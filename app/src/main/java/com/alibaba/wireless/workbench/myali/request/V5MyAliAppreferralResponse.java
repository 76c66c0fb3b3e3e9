/*
 * Carries the reply of the getMainRecommendApp call, holding its typed data object. getData
 * overrides the BaseOutDo accessor, and both methods defer to $surgeonFlag dispatch when their
 * slot is supported.
 */
package com.alibaba.wireless.workbench.myali.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5MyAliAppreferralResponse extends BaseOutDo  {
	
	private V5MyAliAppreferralResponseData data;

    private static transient ISurgeon $surgeonFlag;
	
	public void setData(V5MyAliAppreferralResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
			return;
		}
		this.data = data;
	}
	/**
	 * The narrowed return type gives callers the recommend-app data directly; it is null until
	 * setData is called.
	 */
	@Override
	public V5MyAliAppreferralResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (V5MyAliAppreferralResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
		return  this.data;
	}
}
