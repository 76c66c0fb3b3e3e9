/*
 * Holds thirteen String values and one boolean for a single offer: title, image URL, current and
 * original price, price tag, order number text, a show flag, source, offer and order ids, and two
 * button name/URL pairs. Each accessor gives the class-wide ISurgeon hook the first chance to
 * handle the call by string key. It falls back to the field only when InstrumentAPI.support does
 * not claim that key. Prices are Strings, so nothing here parses, formats or compares numbers.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BottomOffer {
	/**
	 * This hook belongs to BottomOffer alone, so its keys "1" to "28" only need to be unique
	 * within this class.
	 */
	private static transient ISurgeon $surgeonFlag;

	/**
	 * The fields have package access, so code in com.alibaba.wireless.wangwang.mtop can read or
	 * write them directly, skipping the hook check that every accessor performs.
	 */
	String title;
	String imageUrl;
	String price;
	/**
	 * A primitive, so it is false until setShow runs, while the String fields start as null.
	 */
	boolean show;
	String source;
	String orderNumberDesc;
	String priceTag;
	String buttonName;
	String buttonUrl;
	String offerId;
	String orderId;
	String extButtonName;
	String extButtonUrl;
	String oriPrice;

	/**
	 * Each field owns a pair of keys. For the nth field in declaration order, the getter uses 2n-1
	 * and the setter 2n. So title uses "1"/"2", and oriPrice, the fourteenth field, uses
	 * "27"/"28".
	 */
	public String getTitle() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "1")) {return (String) surgeon.surgeon$dispatch("1", new Object[]{this});}
		return title;
	}

	/**
	 * When the hook claims key "2", it receives this and the new title, and the method returns
	 * before the assignment, so the stored title stays as it was.
	 */
	public void setTitle(String title) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "2")) {surgeon.surgeon$dispatch("2", new Object[]{this, title});return;}
		this.title = title;
	}

	public String getImageUrl() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "3")) {return (String) surgeon.surgeon$dispatch("3", new Object[]{this});}
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "4")) {surgeon.surgeon$dispatch("4", new Object[]{this, imageUrl});return;}
		this.imageUrl = imageUrl;
	}

	/**
	 * Any String is accepted, with no check that it holds a number; a value like "12.50" is kept
	 * as text.
	 */
	public String getPrice() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "5")) {return (String) surgeon.surgeon$dispatch("5", new Object[]{this});}
		return price;
	}

	public void setPrice(String price) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "6")) {surgeon.surgeon$dispatch("6", new Object[]{this, price});return;}
		this.price = price;
	}

	/**
	 * The (boolean) cast unboxes the dispatch result, so a hook that returns null for key "7"
	 * throws NullPointerException.
	 */
	public boolean isShow() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "7")) {return (boolean) surgeon.surgeon$dispatch("7", new Object[]{this});}
		return show;
	}

	public void setShow(boolean show) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "8")) {surgeon.surgeon$dispatch("8", new Object[]{this, show});return;}
		this.show = show;
	}

	public String getSource() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "9")) {return (String) surgeon.surgeon$dispatch("9", new Object[]{this});}
		return source;
	}

	public void setSource(String source) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "10")) {surgeon.surgeon$dispatch("10", new Object[]{this, source});return;}
		this.source = source;
	}

	public String getOrderNumberDesc() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "11")) {return (String) surgeon.surgeon$dispatch("11", new Object[]{this});}
		return orderNumberDesc;
	}

	public void setOrderNumberDesc(String orderNumberDesc) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "12")) {surgeon.surgeon$dispatch("12", new Object[]{this, orderNumberDesc});return;}
		this.orderNumberDesc = orderNumberDesc;
	}

	public String getPriceTag() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "13")) {return (String) surgeon.surgeon$dispatch("13", new Object[]{this});}
		return priceTag;
	}

	public void setPriceTag(String priceTag) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "14")) {surgeon.surgeon$dispatch("14", new Object[]{this, priceTag});return;}
		this.priceTag = priceTag;
	}

	public String getButtonName() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "15")) {return (String) surgeon.surgeon$dispatch("15", new Object[]{this});}
		return buttonName;
	}

	public void setButtonName(String buttonName) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "16")) {surgeon.surgeon$dispatch("16", new Object[]{this, buttonName});return;}
		this.buttonName = buttonName;
	}

	public String getButtonUrl() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "17")) {return (String) surgeon.surgeon$dispatch("17", new Object[]{this});}
		return buttonUrl;
	}

	public void setButtonUrl(String buttonUrl) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "18")) {surgeon.surgeon$dispatch("18", new Object[]{this, buttonUrl});return;}
		this.buttonUrl = buttonUrl;
	}

	/**
	 * offerId and orderId are kept as given, so leading zeros or non-digit characters pass through
	 * unchanged.
	 */
	public String getOfferId() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "19")) {return (String) surgeon.surgeon$dispatch("19", new Object[]{this});}
		return offerId;
	}

	public void setOfferId(String offerId) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "20")) {surgeon.surgeon$dispatch("20", new Object[]{this, offerId});return;}
		this.offerId = offerId;
	}

	public String getOrderId() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "21")) {return (String) surgeon.surgeon$dispatch("21", new Object[]{this});}
		return orderId;
	}

	public void setOrderId(String orderId) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "22")) {surgeon.surgeon$dispatch("22", new Object[]{this, orderId});return;}
		this.orderId = orderId;
	}

	/**
	 * The ext pair mirrors buttonName/buttonUrl with its own keys "23" to "26". Neither pair
	 * checks that a name comes with a URL.
	 */
	public String getExtButtonName() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "23")) {return (String) surgeon.surgeon$dispatch("23", new Object[]{this});}
		return extButtonName;
	}

	public void setExtButtonName(String extButtonName) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "24")) {surgeon.surgeon$dispatch("24", new Object[]{this, extButtonName});return;}
		this.extButtonName = extButtonName;
	}

	public String getExtButtonUrl() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "25")) {return (String) surgeon.surgeon$dispatch("25", new Object[]{this});}
		return extButtonUrl;
	}

	public void setExtButtonUrl(String extButtonUrl) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "26")) {surgeon.surgeon$dispatch("26", new Object[]{this, extButtonUrl});return;}
		this.extButtonUrl = extButtonUrl;
	}

	/**
	 * oriPrice is independent of price; nothing here orders, compares or derives one from the
	 * other.
	 */
	public String getOriPrice() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "27")) {return (String) surgeon.surgeon$dispatch("27", new Object[]{this});}
		return oriPrice;
	}

	public void setOriPrice(String oriPrice) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "28")) {surgeon.surgeon$dispatch("28", new Object[]{this, oriPrice});return;}
		this.oriPrice = oriPrice;
	}

}
