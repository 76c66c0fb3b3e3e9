/*
 * Wraps the getTopicTagsAndOffers reply in a BaseOutDo subclass that holds one typed result. The
 * getData override hands back the same field as getTypedData, which is null until setData is
 * called.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponse  extends BaseOutDo{
	private Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResult data;

	@Override
	public Object getData() {
		return this.getTypedData();
	}

	public Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResult getTypedData() {
		return this.data;
	}

	public void setData(Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResult data) {
		this.data = data;
	}
}
