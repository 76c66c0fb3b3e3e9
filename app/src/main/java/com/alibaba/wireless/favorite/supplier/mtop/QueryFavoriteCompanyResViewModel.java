/*
 * Holds the seller details shown for one favorited entry: company id and name, seller member and
 * user ids, a rating string, two flags, a service-year count and a list of LatestOffer items. An
 * instance hangs off each QueryFavoriteCompanyResItemModel through its model field. Every getter
 * and setter first lets the static $surgeonFlag handler claim its own key via
 * InstrumentAPI.support, then returns or stops after surgeon$dispatch. If the handler does not
 * claim the key, the method reads or writes the field.
 */
package com.alibaba.wireless.favorite.supplier.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.mtop.LatestOffer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFavoriteCompanyResViewModel implements IMTOPDataObject {

	private Long companyId;//商家ID
	private String name;//商家名字
	/**
	 * The seller is identified twice with different types: sellerMemberId is a String, while
	 * sellerUserId is a boxed Long that can be null.
	 */
	private String sellerMemberId;

	private Long sellerUserId;
	/**
	 * Kept as a String, so any numeric comparison or formatting needs parsing first, and parsing
	 * fails on null or non-numeric text.
	 */
	private String satRate;

	/**
	 * The explicit false matches the default a boolean field gets anyway. The accessors are isTp()
	 * and setTp(), and the setter drops the field's is prefix.
	 */
	private boolean isTp = false;
	/**
	 * Defaults to 0 when never set, which reads the same as a real zero years.
	 */
	private int tpServiceYear;   //服务年数
	private boolean isBuyProtect = false;//消费者保护
	/**
	 * Not defaulted: it is null until set, and getLatestOfferList returns it unchanged, so callers
	 * must check before iterating.
	 */
	private List<LatestOffer> latestOfferList;//最新商品列表
	public Long getCompanyId() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (Long)surgeon.surgeon$dispatch("1", new java.lang.Object[]{this});
		}
		return companyId;
	}
	public List<LatestOffer> getLatestOfferList() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "17")) {
			return (java.util.List)surgeon.surgeon$dispatch("17", new java.lang.Object[]{this});
		}
		return latestOfferList;
	}
	public String getName() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (java.lang.String)surgeon.surgeon$dispatch("3", new java.lang.Object[]{this});
		}
		return name;
	}
	public String getSatRate() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			return (java.lang.String)surgeon.surgeon$dispatch("9", new java.lang.Object[]{this});
		}
		return satRate;
	}
	public String getSellerMemberId() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			return (java.lang.String)surgeon.surgeon$dispatch("5", new java.lang.Object[]{this});
		}
		return sellerMemberId;
	}
	public Long getSellerUserId() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (java.lang.Long)surgeon.surgeon$dispatch("7", new java.lang.Object[]{this});
		}
		return sellerUserId;
	}
	public int getTpServiceYear() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "13")) {
			// The dispatched value must be an Integer, or the cast throws ClassCastException
			// before unboxing.
			return ((Integer)surgeon.surgeon$dispatch("13", new java.lang.Object[]{this})).intValue();
		}
		return tpServiceYear;
	}
	public boolean isBuyProtect() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "15")) {
			return ((Boolean)surgeon.surgeon$dispatch("15", new java.lang.Object[]{this})).booleanValue();
		}
		return isBuyProtect;
	}
	public boolean isTp() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			return ((Boolean)surgeon.surgeon$dispatch("11", new java.lang.Object[]{this})).booleanValue();
		}
		return isTp;
	}
	/**
	 * The parameter shadows the field, so this.isBuyProtect is what writes the field rather than
	 * the argument.
	 */
	public void setBuyProtect(boolean isBuyProtect) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "16")) {
			surgeon.surgeon$dispatch("16", new java.lang.Object[]{this,isBuyProtect});
			return;
		}
		this.isBuyProtect = isBuyProtect;
	}
	public void setCompanyId(Long companyId) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new java.lang.Object[]{this,companyId});
			return;
		}
		this.companyId = companyId;
	}
	public void setLatestOfferList(List<LatestOffer> latestOfferList) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "18")) {
			surgeon.surgeon$dispatch("18", new java.lang.Object[]{this,latestOfferList});
			return;
		}
		this.latestOfferList = latestOfferList;
	}
	public void setName(String name) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new java.lang.Object[]{this,name});
			return;
		}
		this.name = name;
	}
	public void setSatRate(String satRate) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			surgeon.surgeon$dispatch("10", new java.lang.Object[]{this,satRate});
			return;
		}
		this.satRate = satRate;
	}
	public void setSellerMemberId(String sellerMemberId) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new java.lang.Object[]{this,sellerMemberId});
			return;
		}
		this.sellerMemberId = sellerMemberId;
	}
	public void setSellerUserId(Long sellerUserId) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new java.lang.Object[]{this,sellerUserId});
			return;
		}
		this.sellerUserId = sellerUserId;
	}
	/**
	 * The same shadowing applies here, so the assignment must go through this.isTp.
	 */
	public void setTp(boolean isTp) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			surgeon.surgeon$dispatch("12", new java.lang.Object[]{this,isTp});
			return;
		}
		this.isTp = isTp;
	}
	public void setTpServiceYear(int tpServiceYear) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "14")) {
			surgeon.surgeon$dispatch("14", new java.lang.Object[]{this,tpServiceYear});
			return;
		}
		this.tpServiceYear = tpServiceYear;
	}
	private static transient com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;
}
