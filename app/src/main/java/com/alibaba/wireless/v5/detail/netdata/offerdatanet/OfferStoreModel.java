/*
 * Carries a seller's store details for an offer as an MTOP data object. These include the company
 * name, two URLs, a year count, rating items, buyer totals with display text, two repeat figures,
 * a grade, two flags and a nested AdditionMap. It has only accessors, so each value is whatever
 * the last setter stored. Objects start as null, numbers at zero and booleans at false.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRate;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferStoreModel implements IMTOPDataObject {

	private String companyName;
	private String mellerelLogoUrl;
	private String mellerelUrl;
	private int tpYear;
	/**
	 * Null until setRateDsrItems runs; a caller iterating it needs a null check first.
	 */
	private List<OfferStoreRate> rateDsrItems;

	/** 累计买家数 */
	private int buyerTotal;
	/** 回头率 */
	private double prercentReturn;
	/** 诚信通等级*/
	private int gradeSort;
	/** 是否实名 */
	private boolean slsj;
	/** 是否通配 */
	private boolean tp;
	/** 累计买家数 的文案*/
	private String buyerTotalContent;
	
	/**
	 * Boxed Float, so it stays null when never set, while the primitive prercentReturn reads 0.0.
	 * Auto-unboxing a null reBuyRate into a float throws NullPointerException.
	 */
	private Float reBuyRate;
	private AdditionMap additionMap;
	
	
	/**
	 * Returns the stored AdditionMap reference, or null if setAdditionMap was never called.
	 */
	public AdditionMap getAdditionMap() {
		return additionMap;
	}

	public void setAdditionMap(AdditionMap additionMap) {
		this.additionMap = additionMap;
	}

	public Float getReBuyRate() {
		return reBuyRate;
	}
	public void setReBuyRate(Float reBuyRate) {
		this.reBuyRate = reBuyRate;
	}
	public String getMellerelLogoUrl() {
		return mellerelLogoUrl;
	}
	public void setMellerelLogoUrl(String mellerelLogoUrl) {
		this.mellerelLogoUrl = mellerelLogoUrl;
	}
	public String getMellerelUrl() {
		return mellerelUrl;
	}
	public void setMellerelUrl(String mellerelUrl) {
		this.mellerelUrl = mellerelUrl;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public int getTpYear() {
		return tpYear;
	}
	public void setTpYear(int tpYear) {
		this.tpYear = tpYear;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes this object's list.
	 */
	public List<OfferStoreRate> getRateDsrItems() {
		return rateDsrItems;
	}
	/**
	 * Keeps the caller's list reference as is; later changes to that list show through
	 * getRateDsrItems.
	 */
	public void setRateDsrItems(List<OfferStoreRate> rateDsrItems) {
		this.rateDsrItems = rateDsrItems;
	}

	public int getBuyerTotal() {
		return buyerTotal;
	}
	public void setBuyerTotal(int buyerTotal) {
		this.buyerTotal = buyerTotal;
	}
	public double getPrercentReturn() {
		return prercentReturn;
	}
	public void setPrercentReturn(double prercentReturn) {
		this.prercentReturn = prercentReturn;
	}
	public int getGradeSort() {
		return gradeSort;
	}
	public void setGradeSort(int gradeSort) {
		this.gradeSort = gradeSort;
	}
	public boolean isSlsj() {
		return slsj;
	}
	public void setSlsj(boolean slsj) {
		this.slsj = slsj;
	}
	public boolean isTp() {
		return tp;
	}
	public void setTp(boolean tp) {
		this.tp = tp;
	}
	public String getBuyerTotalContent() {
		return buyerTotalContent;
	}
	public void setBuyerTotalContent(String buyerTotalContent) {
		this.buyerTotalContent = buyerTotalContent;
	}
	
}
