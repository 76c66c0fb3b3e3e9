/*
 * Serializable result model for an image search, filled through setters: the category list, the
 * recognition details, a found count and the offer list.
 */
package com.alibaba.wireless.v5.search.searchimage.mtop;

import com.alibaba.wireless.v5.request.search.WapOfferResultOffers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 以图片实现搜索的
 */

public class SearchImageOffersResponseModel implements Serializable,
        IMTOPDataObject {

    private List<SearchImageOffersType> categories;
    private ImageRecognition imageRecognition;
    private long found;
    private List<WapOfferResultOffers> offers;

    /**
     * offers starts as an empty list, so getOffers stays non-null unless setOffers(null) is
     * called. categories and imageRecognition get no default and start as null.
     */
    public SearchImageOffersResponseModel() {
        offers = new ArrayList<WapOfferResultOffers>();
    }

    public List<SearchImageOffersType> getCategories() {
        return categories;
    }

    public ImageRecognition getImageRecognition() {
        return imageRecognition;
    }

    public void setImageRecognition(ImageRecognition imageRecognition) {
        this.imageRecognition = imageRecognition;
    }

    public void setCategories(List<SearchImageOffersType> categories) {
        this.categories = categories;
    }

    public long getFound() {
        return found;
    }

    public void setFound(long found) {
        this.found = found;
    }

    public List<WapOfferResultOffers> getOffers() {
        return offers;
    }

    public void setOffers(List<WapOfferResultOffers> offers) {
        this.offers = offers;
    }
}
