/*
 * Holds the navigation-tab result: a list of tag nodes, plus a product count that is kept as a
 * String rather than a number.
 */
package com.alibaba.wireless.v5.topic.mtop;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResult implements IMTOPDataObject{
	/**
	 * The instance initializer makes tagNodes an empty ArrayList on construction, so getTagNodes
	 * returns an empty list rather than null until setTagNodes replaces it. The setter keeps the
	 * given reference, so setTagNodes(null) brings null back.
	 */
	private List<Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResultTagNodes>
			tagNodes ;{
		tagNodes = new ArrayList<Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResultTagNodes>();
	}

	private String productsNumber;

	public List<Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResultTagNodes> getTagNodes() {
		return tagNodes;
	}

	public void setTagNodes(List<Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResultTagNodes> tagNodes) {
		this.tagNodes = tagNodes;
	}

	public String getProductsNumber() {
		return productsNumber;
	}

	public void setProductsNumber(String productsNumber) {
		this.productsNumber = productsNumber;
	}
}
