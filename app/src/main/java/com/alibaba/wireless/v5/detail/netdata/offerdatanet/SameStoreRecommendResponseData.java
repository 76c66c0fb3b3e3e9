package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import java.util.List;

import com.alibaba.wireless.detail.netdata.rec.RecModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Public fields with no accessors. resultModel, slaveOfferModel and storeRecommend each stay null
 * unless populated.
 */
public class SameStoreRecommendResponseData implements IMTOPDataObject{
	
	public static final class Result{
		public boolean success;
		public String errorCode ;
		public String errorMsg;
	}
	
	public static final class SlaveOffer{
		public List<OfferStoreRecommend> storeRecommend;
		public List<RecModel> marketRecModel;
	}

	public Result resultModel;
	public SlaveOffer slaveOfferModel;
}
