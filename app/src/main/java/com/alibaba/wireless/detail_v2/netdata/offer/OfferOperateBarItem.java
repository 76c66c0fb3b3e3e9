/*
 * Holds the six display attributes of one operate-bar entry as plain mutable fields with paired
 * getters and setters, and prints them all in toString.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class OfferOperateBarItem {


	private String imgUrl;

	private String displayType;

	private String backColor;

	private String name;

	/**
	 * Defaults to false until setIsGrey is called, and is read back through isIsGrey.
	 */
	private boolean isGrey;

	private String type;

	public void setImgUrl(String imgUrl){
		this.imgUrl = imgUrl;
	}

	public String getImgUrl(){
		return this.imgUrl;
	}

	public void setDisplayType(String displayType){
		this.displayType = displayType;
	}

	public String getDisplayType(){
		return this.displayType;
	}

	public void setBackColor(String backColor){
		this.backColor = backColor;
	}

	public String getBackColor(){
		return this.backColor;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return this.name;
	}

	public void setIsGrey(boolean isGrey){
		this.isGrey = isGrey;
	}

	public boolean isIsGrey(){
		return this.isGrey;
	}

	public void setType(String type){
		this.type = type;
	}

	public String getType(){
		return this.type;
	}

	@Override
	public String toString() {
		// Every field is wrapped in single quotes, including the boolean, and null strings print
		// as the literal word null.
		return "OfferOperateBarItem{" +
				"imgUrl = '" + imgUrl + '\'' +
				",displayType = '" + displayType + '\'' +
				",backColor = '" + backColor + '\'' +
				",name = '" + name + '\'' +
				",isGrey = '" + isGrey + '\'' +
				",type = '" + type + '\'' +
				"}";
	}
}
