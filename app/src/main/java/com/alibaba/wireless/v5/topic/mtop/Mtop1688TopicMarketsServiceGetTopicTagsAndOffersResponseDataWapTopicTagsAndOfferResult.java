/*
 * Holds the tags-and-offers result as two parts, an offer result object and a list of tag nodes,
 * each replaceable through its setter.
 */
package com.alibaba.wireless.v5.topic.mtop;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResult  implements IMTOPDataObject{

	/**
	 * offerResult has no initializer, so getOfferResult returns null until setOfferResult runs,
	 * unlike tagNodes.
	 */
	private Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResult offerResult;
	/**
	 * The initializer block gives each new object its own empty ArrayList. setTagNodes stores the
	 * given list by reference, so later changes to that list show through getTagNodes.
	 */
	private List<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes>
			tagNodes ;{
		tagNodes = new ArrayList<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes>();
	}

	public Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResult getOfferResult() {
		return offerResult;
	}

	public void setOfferResult(Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResult offerResult) {
		this.offerResult = offerResult;
	}

	public List<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes> getTagNodes() {
		return tagNodes;
	}

	public void setTagNodes(List<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes> tagNodes) {
		this.tagNodes = tagNodes;
	}
}
