/*
 * Display tag; showType 1 means an image, which isImg checks, and other values use the text and
 * colour fields.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PTag implements IMTOPDataObject {

	public String name;
	// 1:图片
	public int showType;
	public String iconLink;
	public String textColor;
	public String backgroundColor;
	public int width;

	public boolean isImg(){
	    return showType == 1;
    }
}
