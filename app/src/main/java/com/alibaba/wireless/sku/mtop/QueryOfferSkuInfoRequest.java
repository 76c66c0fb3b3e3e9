/*
 * Holds one offer SKU info request as an MTOP data object: its API name, version, two flags and
 * three string parameters (operateList, offerId, offerScene). Each accessor first checks
 * InstrumentAPI.support against its own string key. When that check passes, the accessor returns
 * or forwards through $surgeonFlag.surgeon$dispatch instead of using the field. Compared with
 * QueryLiveOfferSkuInfoRequest, it has no feedId, index or paramMapping, and its keys run only
 * from "1" to "14".
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOfferSkuInfoRequest implements IMTOPDataObject{
    private static transient ISurgeon $surgeonFlag;
	/**
	 * Its defaults differ from the live request, with another API name and version "1.0"; both can
	 * be replaced per instance through their setters.
	 */
	private String API_NAME = "mtop.1688.wosc.offerdetailservice.queryOfferSkuInfo";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * The three parameters start as null and stay so until their setters run.
	 */
	private String operateList = null;
	private String offerId = null;
	private String offerScene = null;
	public String getAPI_NAME() {
        if(InstrumentAPI.support($surgeonFlag, "1")){
            return (String)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
		return API_NAME;
	}
	public String getOfferId() {
        if(InstrumentAPI.support($surgeonFlag, "11")){
            return (String)$surgeonFlag.surgeon$dispatch("11",new Object[]{this});
        }
		return offerId;
	}
	public String getOfferScene() {
        if(InstrumentAPI.support($surgeonFlag, "13")){
            return (String)$surgeonFlag.surgeon$dispatch("13",new Object[]{this});
        }
		return offerScene;
	}
	public String getOperateList() {
        if(InstrumentAPI.support($surgeonFlag, "9")){
            return (String)$surgeonFlag.surgeon$dispatch("9",new Object[]{this});
        }
		return operateList;
	}
	public String getVERSION() {
        if(InstrumentAPI.support($surgeonFlag, "3")){
            return (String)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
		return VERSION;
	}
	public boolean isNEED_ECODE() {
        if(InstrumentAPI.support($surgeonFlag, "5")){
            // Casting the dispatcher's Object to Boolean and unboxing it means a null result
            // throws NullPointerException.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
		return NEED_ECODE;
	}
	public boolean isNEED_SESSION() {
        if(InstrumentAPI.support($surgeonFlag, "7")){
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
		return NEED_SESSION;
	}
	public void setAPI_NAME(String aPI_NAME) {
        if(InstrumentAPI.support($surgeonFlag, "2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,aPI_NAME});
            return ;
        }
		API_NAME = aPI_NAME;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
        // The boolean argument is autoboxed into the Object array, and the field is left unchanged
        // whenever dispatch takes over.
        if(InstrumentAPI.support($surgeonFlag, "6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,nEED_ECODE});
            return ;
        }
		NEED_ECODE = nEED_ECODE;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
        if(InstrumentAPI.support($surgeonFlag, "8")){
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this,nEED_SESSION});
            return ;
        }
		NEED_SESSION = nEED_SESSION;
	}
	public void setOfferId(String offerId) {
        if(InstrumentAPI.support($surgeonFlag, "12")){
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this,offerId});
            return ;
        }
		this.offerId = offerId;
	}
	public void setOfferScene(String offerScene) {
        if(InstrumentAPI.support($surgeonFlag, "14")){
            $surgeonFlag.surgeon$dispatch("14",new Object[]{this,offerScene});
            return ;
        }
		this.offerScene = offerScene;
	}
	public void setOperateList(String operateList) {
        if(InstrumentAPI.support($surgeonFlag, "10")){
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this,operateList});
            return ;
        }
		this.operateList = operateList;
	}
	/**
	 * VERSION is an instance field, so this changes only this request's version.
	 */
	public void setVERSION(String vERSION) {
        if(InstrumentAPI.support($surgeonFlag, "4")){
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,vERSION});
            return ;
        }
		VERSION = vERSION;
	}
}
