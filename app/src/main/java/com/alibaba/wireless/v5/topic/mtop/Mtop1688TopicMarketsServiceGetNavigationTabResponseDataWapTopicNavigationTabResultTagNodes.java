/*
 * One navigation tag node with an id and a text, both Strings that stay null until set; the
 * accessors only read or assign them.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResultTagNodes implements IMTOPDataObject{
	private String id = null;
	private String text = null;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
