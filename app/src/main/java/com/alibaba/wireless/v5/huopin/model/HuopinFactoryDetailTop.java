/*
 * Field-only data object: title, province, three long counts, flags, a float discount, a qrcode
 * string, and on and off shelf times kept as strings.
 */
package com.alibaba.wireless.v5.huopin.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinFactoryDetailTop implements IMTOPDataObject {
	public String title;
	public String province;
	public long mixNumber;
	public long mixAmount;
	public long offerSize;
	public boolean oV;
	public float discount;
	public boolean tgcInspection;  // 中齐检
	public String qrcode;
	public String gmtOffShelf;
	public String gmtOnShelf;
	public boolean supportMix;
	
	
}
