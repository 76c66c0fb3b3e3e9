/*
 * Groups the offers of one tags-and-offers result with a found count, held as a long that starts
 * at 0.
 */
package com.alibaba.wireless.v5.topic.mtop;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResult  implements IMTOPDataObject{

	private long found = 0;
	/**
	 * offers begins as an empty ArrayList from the initializer block, so it is non-null until
	 * setOffers replaces it. found is a separate field and is not derived from offers.size(), so
	 * the two can differ.
	 */
	private List<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResultOffers>
			offers ;{
		offers = new ArrayList<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResultOffers>();
	}
	public long getFound() {
		return found;
	}
	public void setFound(long found) {
		this.found = found;
	}
	public List<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResultOffers> getOffers() {
		return offers;
	}
	public void setOffers(List<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultOfferResultOffers> offers) {
		this.offers = offers;
	}
}
