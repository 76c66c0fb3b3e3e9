/*
 * Checks that an offer carries consign data with both a description and a button text. Only then
 * does it keep the offer and the consign model for ConsignComponent to read.
 */
package com.alibaba.wireless.v5.detail.component.consign;

import android.text.TextUtils;

import com.alibaba.wireless.v5.detail.component.componentdata.ComponentData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.consign.ConsignModel;

public class ConsignComponentData implements ComponentData<OfferModel> {
	private ConsignModel mConsignModel;
	private OfferModel mOfferModel;
	
	@Override
	public boolean init(OfferModel offer) {
		if(offer == null || offer.getConsignOpeModel() == null ) {
			return false;
		}
		ConsignModel model = offer.getConsignOpeModel();
		// When the check fails, the fields keep any values from an earlier successful init rather
		// than being cleared.
		boolean isValid = isDataValid(model); 
		if(isValid) {
			mOfferModel = offer;
			mConsignModel = offer.getConsignOpeModel();
		}
		return isValid;
	}
	
	/**
	 * Both texts are required because ConsignComponent puts them directly into its label and
	 * button.
	 */
	private boolean isDataValid(ConsignModel model) {
		if(TextUtils.isEmpty(model.getDescText())
				|| TextUtils.isEmpty(model.getBtnText())) {
			return false;
		} else {
			return true;
		}
	}
	
	public ConsignModel getConsignModel() {
		return mConsignModel;
	}
	
	public OfferModel getOfferModel() {
		return mOfferModel;
	}
}
