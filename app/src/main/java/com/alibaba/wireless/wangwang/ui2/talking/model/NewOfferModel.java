/*
 * Holds a count and a URL, each with a plain getter and setter; num defaults to 0 and url to null.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import pnf.this_.object.does.not.Exist;

public class NewOfferModel {
	private int num;
	private String url;
	public int getNum() {
		Exist.b(Exist.a() ? 1 : 0);
		return num;
	}
	public void setNum(int num) {
		Exist.b(Exist.a() ? 1 : 0);
		this.num = num;
	}
	public String getUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
