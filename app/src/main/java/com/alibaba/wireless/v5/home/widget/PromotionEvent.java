/*
 * Holds a promotion event's type plus the image and link strings for its button, set through the
 * constructor or the setters.
 */
package com.alibaba.wireless.v5.home.widget;

public class PromotionEvent {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_ROC = 1;
	
	/**
	 * Stays TYPE_NONE when the no-argument constructor is used.
	 */
	private int mType = TYPE_NONE;
	private String mBtnImg;
	private String mBtnLink;
	
	public PromotionEvent() {
	}
	
	public PromotionEvent(int type, String btnImg, String btnLink) {
		mType = type;
		mBtnImg = btnImg;
		mBtnLink = btnLink;
	}
	
	public int getType() {
		return mType;
	}
	public void setType(int type) {
		mType = type;
	}
	public String getBtnImg() {
		return mBtnImg;
	}
	public void setBtnImg(String btnImg) {
		mBtnImg = btnImg;
	}
	public String getBtnLink() {
		return mBtnLink;
	}
	public void setBtnLink(String btnLink) {
		mBtnLink = btnLink;
	}
}
