/*
 * Feature tag data object: image, name, numeric id and order, link, and a click id used for
 * tracking.
 */
package com.alibaba.wireless.v5.huopin.model;

import android.text.TextUtils;

import com.alibaba.wireless.ut.UTLog;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinFeatureTag implements Serializable,IMTOPDataObject {
	public String imagePath;
	public String tagName;
	public long tagId;
	public long orderNum;
	public String link;
	public String clickId;
	
	/**
	 * Logs a page button click under clickId and skips logging when it is null or empty.
	 */
	public void traceClickEvent(){
		if(!TextUtils.isEmpty(this.clickId)){
		    UTLog.pageButtonClick(this.clickId);
		}
	}
}
