/*
 * Holds one offer for MTOP data: id, title, detail and image URLs, price, booked count and two
 * authorization flags, plus display strings derived from price and count. setPrice and
 * setBookedCount store the raw number and also compute friendlyPrice and friendBookedCount through
 * OfferListHelper, and those display fields have no setters of their own. Every accessor first
 * lets the static ISurgeon hook handle its key string through surgeon$dispatch when
 * InstrumentAPI.support says so.
 */
package com.alibaba.wireless.mellerel.mtop.offer.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.mellerel.OfferListHelper;

public class WNOfferData implements IMTOPDataObject {
	private static transient  ISurgeon $surgeonFlag;
	
	private int bookedCount;
	/**
	 * Derived rather than set directly: within this class only setBookedCount writes it, so it
	 * reflects the last count given to that setter and is null before any such call.
	 */
	private String friendBookedCount;
	/**
	 * Derived like friendBookedCount, but from price by setPrice; it is null until setPrice runs
	 * without being intercepted.
	 */
	private String friendlyPrice;
	private String detailUrl;
	private String imageUrl;
	private boolean isPictureAuthOffer;
	private boolean isPriceAuthOffer;
	private float price;
	private String id;
	private String title;
	
	public int getBookedCount(){
		if (InstrumentAPI.support($surgeonFlag, "13")) {
			// The hook's result is unboxed from Integer, so it must be a non-null Integer or this
			// line throws.
			return ((Integer)$surgeonFlag.surgeon$dispatch("13", new Object[]{this})).intValue();
		}
		return this.bookedCount;
	}

	public String getDetailUrl(){
		if (InstrumentAPI.support($surgeonFlag, "11")) {
			return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
		}
		return this.detailUrl;
	}
	
	public String getFriendBookedCount(){
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
		}
		return this.friendBookedCount;
	}
	
	public String getFriendlyPrice(){
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		return this.friendlyPrice;
	}

	public String getId(){
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
		}
		return this.id;
	}

	public String getImageUrl(){
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
		}
		return this.imageUrl;
	}
	
	public float getPrice(){
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			// The same unboxing rule as getBookedCount applies, with Float.
			return ((Float)$surgeonFlag.surgeon$dispatch("1", new Object[]{this})).floatValue() ;
		}
		return this.price;
	}
	
	public String getTitle(){
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
		}
		return this.title;
	}

	public boolean isPictureAuthOffer(){
		if (InstrumentAPI.support($surgeonFlag, "17")) {
			return ((Boolean)$surgeonFlag.surgeon$dispatch("17", new Object[]{this})).booleanValue();
		}
		return this.isPictureAuthOffer;
	}
	
	public boolean isPriceAuthOffer(){
		if (InstrumentAPI.support($surgeonFlag, "15")) {
			return ((Boolean)$surgeonFlag.surgeon$dispatch("15", new Object[]{this})).booleanValue();
		}
		return this.isPriceAuthOffer;
	}
	
	public void setBookedCount(int bookedCount){
		if (InstrumentAPI.support($surgeonFlag, "14")) {
			// bookedCount is autoboxed to Integer for the argument array; when the hook handles
			// the call, friendBookedCount is not recomputed here.
			$surgeonFlag.surgeon$dispatch("14", new Object[]{this, bookedCount});
			return;
		}
		this.bookedCount = bookedCount;
		// Keeps the display string in step with the count; for example, setBookedCount(25) stores
		// 25 and the string OfferListHelper.formatTradeCount returns for 25.
		this.friendBookedCount = OfferListHelper.formatTradeCount(bookedCount);
	}
	
	public void setDetailUrl(String detailUrl){
		if (InstrumentAPI.support($surgeonFlag, "12")) {
			$surgeonFlag.surgeon$dispatch("12", new Object[]{this, detailUrl});
			return;
		}
		this.detailUrl = detailUrl;
	}
	
	public void setId(String id){
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this, id});
			return;
		}
		this.id = id;
	}
	
	public void setImageUrl(String imageUrl){
		if (InstrumentAPI.support($surgeonFlag, "10")) {
			$surgeonFlag.surgeon$dispatch("10", new Object[]{this, imageUrl});
			return;
		}
		this.imageUrl = imageUrl;
	}
	
	public void setPictureAuthOffer(boolean isPictureAuthOffer){
		if (InstrumentAPI.support($surgeonFlag, "18")) {
			$surgeonFlag.surgeon$dispatch("18", new Object[]{this, isPictureAuthOffer});
			return;
		}
		this.isPictureAuthOffer = isPictureAuthOffer;
	}
	
	public void setPrice(float price){
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, price});
			return;
		}
		this.price = price;
		// As in setBookedCount, price and its display form change together, so getFriendlyPrice
		// matches the last price set here.
		this.friendlyPrice = OfferListHelper.formatPrice(price);
	}
	
	public void setPriceAuthOffer(boolean isPriceAuthOffer){
		if (InstrumentAPI.support($surgeonFlag, "16")) {
			$surgeonFlag.surgeon$dispatch("16", new Object[]{this, isPriceAuthOffer});
			return;
		}
		this.isPriceAuthOffer = isPriceAuthOffer;
	}
	
	public void setTitle(String title){
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			$surgeonFlag.surgeon$dispatch("8", new Object[]{this, title});
			return;
		}
		this.title = title;
	}
}
