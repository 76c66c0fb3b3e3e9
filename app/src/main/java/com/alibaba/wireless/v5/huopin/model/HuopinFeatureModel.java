/*
 * Data object whose model string is classified by three exact, case-sensitive string checks,
 * alongside its title, colour, image and link fields.
 */
package com.alibaba.wireless.v5.huopin.model;

import android.text.TextUtils;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinFeatureModel implements Serializable,IMTOPDataObject {
	public String model;
	public String title;
	public String backgroundColor;
	public String imagePath;
	public String link;
	
	
	/**
	 * For any one model value at most one check is true; null, empty or any other string makes all
	 * three false.
	 */
	public boolean isText(){
		return !TextUtils.isEmpty(model) && model.equals("Text");
	}
	
	public boolean isImage(){
		return !TextUtils.isEmpty(model) && model.equals("Picture");
	}
	
	public boolean isMultiImage(){
		return !TextUtils.isEmpty(model) && model.equals("MultiPictrues");
	}
}
