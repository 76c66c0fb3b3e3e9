/*
 * Holds one live-offer SKU info request as an MTOP data object: its API name, version, two flags
 * and its query parameters, each in its own instance field. Every getter and setter first asks
 * InstrumentAPI.support whether the static $surgeonFlag dispatcher takes over that method's string
 * key. If it does, the call goes to surgeon$dispatch with this (plus the new value for setters),
 * and its result is returned instead of the field being touched. Keys pair up: a getter uses an
 * odd key and its setter the next even one.
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryLiveOfferSkuInfoRequest implements IMTOPDataObject{
    /**
     * Static, so one dispatcher reference is shared by every instance, and each accessor below
     * consults it before reading or writing its own field.
     */
    private static transient ISurgeon $surgeonFlag;
	/**
	 * API name and version start at fixed values but are plain instance fields, so a setter
	 * changes them for this request only.
	 */
	private String API_NAME = "mtop.alibaba.wireless.interactivemarketing.skuinfo";
	private String VERSION = "2.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	private String operateList = null;
	private String offerId = null;
	private String offerScene = null;
	private String feedId = null;
	/**
	 * A primitive int, so a request whose index was never set carries 0, not null.
	 */
	private int index;
	private HashMap<String,String> paramMapping;
	public String getAPI_NAME() {
        // When support returns true, the dispatcher's Object result is cast to String and API_NAME
        // is not read on that path.
        if(InstrumentAPI.support($surgeonFlag, "1")){
            return (String)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return API_NAME;
	}
	public String getFeedId() {
        if(InstrumentAPI.support($surgeonFlag, "15")){
            return (String)$surgeonFlag.surgeon$dispatch("15",new Object[]{this});
        }
		return feedId;
	}
	public int getIndex() {
        if(InstrumentAPI.support($surgeonFlag, "17")){
            // The dispatcher's Object is cast to Integer and unboxed, so a null result here throws
            // NullPointerException rather than yielding 0.
            return ((Integer) $surgeonFlag.surgeon$dispatch("17", new Object[]{this})).intValue();
        }
		return index;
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
	/**
	 * Returns the raw HashMap type and the very map object that setParamMapping stored, so edits
	 * made through it change this request.
	 */
	public HashMap getParamMapping() {
        if(InstrumentAPI.support($surgeonFlag, "19")){
            return (HashMap)$surgeonFlag.surgeon$dispatch("19",new Object[]{this});
        }
		return paramMapping;
	}
	public String getVERSION() {
        if(InstrumentAPI.support($surgeonFlag, "3")){
            return (String)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
		return VERSION;
	}
	public boolean isNEED_ECODE() {
        if(InstrumentAPI.support($surgeonFlag, "5")){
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
	public void setFeedId(String feedId) {
        if(InstrumentAPI.support($surgeonFlag, "16")){
            $surgeonFlag.surgeon$dispatch("16",new Object[]{this,feedId});
            return ;
        }
		this.feedId = feedId;
	}
	public void setIndex(int index) {
        if(InstrumentAPI.support($surgeonFlag, "18")){
            // The int is boxed with Integer.valueOf because the dispatcher takes its arguments as
            // an Object array; the boolean setters rely on autoboxing for the same reason.
            $surgeonFlag.surgeon$dispatch("18",new Object[]{this,Integer.valueOf(index)});
            return ;
        }
		this.index = index;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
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
	 * Keeps the caller's map reference rather than a copy, so later edits by the caller show up
	 * here; null is stored as given.
	 */
	public void setParamMapping(HashMap<String,String> paramMapping) {
        if(InstrumentAPI.support($surgeonFlag, "20")){
            $surgeonFlag.surgeon$dispatch("20",new Object[]{this,paramMapping});
            return ;
        }
		this.paramMapping = paramMapping;
	}
	/**
	 * When key "4" is claimed by the dispatcher, VERSION keeps its previous value.
	 */
	public void setVERSION(String vERSION) {
        if(InstrumentAPI.support($surgeonFlag, "4")){
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,vERSION});
            return ;
        }
		VERSION = vERSION;
	}
}
