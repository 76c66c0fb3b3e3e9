/*
 * Holds the live-offer SKU info response as an MTOP BaseOutDo whose payload is one
 * OfferSkuInfoData. Both accessors defer to the $surgeonFlag dispatcher whenever
 * InstrumentAPI.support accepts their key.
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryLiveOfferSkuInfoResponse extends BaseOutDo{
    private static transient ISurgeon $surgeonFlag;
	private OfferSkuInfoData data;
	public void setData(OfferSkuInfoData data) {
        if(InstrumentAPI.support($surgeonFlag, "2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,data});
            return ;
        }
        this.data = data;
	}
	/**
	 * Narrows the inherited getData return type to OfferSkuInfoData, so callers need no cast.
	 */
	@Override
	public OfferSkuInfoData getData() {
        if(InstrumentAPI.support($surgeonFlag, "1")){
            return (OfferSkuInfoData)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return this.data;
	}

}
