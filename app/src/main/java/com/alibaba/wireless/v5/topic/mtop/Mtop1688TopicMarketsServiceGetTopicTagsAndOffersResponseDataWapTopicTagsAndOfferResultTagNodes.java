/*
 * One tag node of the tags-and-offers result, with a String id and text that start as null. It has
 * the same shape as the navigation-tab tag node but is a separate type.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes  implements IMTOPDataObject{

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
