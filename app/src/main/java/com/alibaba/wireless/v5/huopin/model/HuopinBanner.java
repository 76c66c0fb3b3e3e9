/*
 * Banner data object with image, link, title, hover and type strings, plus a click id that drives
 * click tracking.
 */
package com.alibaba.wireless.v5.huopin.model;

import android.text.TextUtils;

import com.alibaba.wireless.ut.UTLog;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinBanner implements Serializable, IMTOPDataObject {
	public String imagePath;
	public String link;
	public String title;
	public String hover;
	public String type;
	public String clickId;
	
	/**
	 * Logs a page button click under clickId; a null or empty clickId logs nothing.
	 */
	public void traceClickEvent(){
		if(!TextUtils.isEmpty(this.clickId)){
		    UTLog.pageButtonClick(this.clickId);
		}
	}
	
	/**
	 * True only when type equals "channel" exactly; a null or empty type gives false.
	 */
	public boolean isTypeChannel(){
		return !TextUtils.isEmpty(this.type) && this.type.equals("channel");
	}
}
