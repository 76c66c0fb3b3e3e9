/*
 * Builds the consign-apply view model by copying the apply link and content out of the offer's
 * FxRelationApplyModel; an offer without that model fails conversion with a bare Exception.
 */
package com.alibaba.wireless.detail_v2.component.consignapply;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.FxRelationApplyModel;
import com.alibaba.wireless.roc.converter.Converter;

public class ConsignApplyConverter implements Converter<OfferModel, ConsignApplyVM>{
	@Override
	public ConsignApplyVM convert(OfferModel offerModel)throws Exception {

		ConsignApplyVM consignApplyVM = new ConsignApplyVM();
		FxRelationApplyModel fxRelationApplyModel = offerModel.getFxRelationApplyModel();
		if(fxRelationApplyModel==null)
			throw new Exception();
		consignApplyVM.setLinkUrl(fxRelationApplyModel.getLink());
		consignApplyVM.content = fxRelationApplyModel.getContent();
		return consignApplyVM;
	}
}
