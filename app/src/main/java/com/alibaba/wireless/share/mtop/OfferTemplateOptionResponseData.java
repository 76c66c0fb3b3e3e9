/*
 * Carries a list of TemplateOptionModel entries behind one getter and one setter, each guarded by
 * the usual surgeon dispatch check.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateOptionModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferTemplateOptionResponseData implements IMTOPDataObject {

	/**
	 * A dispatched result is cast to the raw List type, so element types are not checked here. The
	 * fallback returns the stored list itself rather than a copy, and it is null until set.
	 */
	public List<TemplateOptionModel> getDatalist() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return datalist;
	}

	public void setDatalist(List<TemplateOptionModel> datalist) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, datalist});
		} else {
			this.datalist = datalist;
		}
	}

	private static transient ISurgeon $surgeonFlag;

	private List<TemplateOptionModel> datalist;
}
