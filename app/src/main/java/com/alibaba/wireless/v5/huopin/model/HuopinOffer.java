/*
 * Offer data object with its title, prices kept as strings, images, stock and shelf fields.
 * traceClickEvent logs a click whose event name depends on offerFlag.
 */
package com.alibaba.wireless.v5.huopin.model;

import android.text.TextUtils;

import com.alibaba.wireless.ut.UTLog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinOffer implements IMTOPDataObject {
	public String title;
	public String offerId;
	public String price;
	public HuopinNav navSection;
	public long quantityBegin;
	public String image1;
	public String image2;
	public String image3;
	public String marketPrice;
	public String unit;
	public boolean saleOut;
	public String crazyPrice;
	public String crazyPriceNew;
	public boolean freight;
	public boolean shili;
	public boolean isShowCrazy;
	public long totalBookedAmout;
	public boolean supportMix;
	public long offerSize;
	public long subscibeNum;
	public String gmtOffShelf;
	public String gmtOnShelf;
	public boolean offerFlag;
	
	/**
	 * If offerFlag is true, offerId 123 is logged as Offer_Click with "offerid=123"; otherwise it
	 * is logged as Factory_Click with "factoryid=123". A null or empty offerId logs nothing.
	 */
	public void traceClickEvent(){
		if(!TextUtils.isEmpty(this.offerId)){
			if(offerFlag){
		        UTLog.pageButtonClickExt("Offer_Click", "offerid=" + this.offerId);
			}else{
				 UTLog.pageButtonClickExt("Factory_Click", "factoryid=" + this.offerId);
			}
		}
	}
}
