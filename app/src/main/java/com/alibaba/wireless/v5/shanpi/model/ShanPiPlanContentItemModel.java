/*
 * Holds one offer row from the offerList of a plan content reply: image, regular and second price,
 * stock, sales count, postage flag, title and link. It has public fields and no logic of its own.
 */
package com.alibaba.wireless.v5.shanpi.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanPiPlanContentItemModel implements Serializable, IMTOPDataObject{
	public String offerImgUrl;
	public float thunderPrice;
	public long offerId;
	public boolean isSubMsg;
	public float price;
	public boolean isFreePostage;
	public int totalStatSale;
	public String soldOutNumUnit;
	public String title;
	public int availStock;
	public String link;
	public boolean wirelessSupportOnly;
	public ShanPiPlanContentItemModel() {
	}
}
