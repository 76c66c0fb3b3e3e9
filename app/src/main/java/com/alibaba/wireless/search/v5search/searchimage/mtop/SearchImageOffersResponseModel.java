/*
 * Serializable data object for an image-search offers response, made of a test-info string, a
 * category list, a found count, an offer list and an `ImageRecognition` block. The response
 * wrapper returns it from `getData`, and it exposes each field through a getter and setter without
 * further logic.
 */
package com.alibaba.wireless.search.v5search.searchimage.mtop;

import com.alibaba.wireless.search.request.search.WapOfferResultOffers;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchImageOffersResponseModel implements Serializable, IMTOPDataObject{

    private String  abtest_info;
    private List<SearchImageOffersType> categories;
    /**
     * Held as a `long`, separate from the offer list, so it can exceed the number of offers
     * actually returned.
     */
    private long found;
    /**
     * Starts as an empty list, so `getOffers` returns a non-null list until `setOffers` is given
     * null.
     */
    private List<WapOfferResultOffers> offers = new ArrayList<>();
    /**
     * Stays null unless set.
     */
    private ImageRecognition imageRecognition;

    static {
        ReportUtil.addClassCallTime(1591505016);
        ReportUtil.addClassCallTime(-350052935);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getAbtest_info() {
        return abtest_info;
    }

    public void setAbtest_info(String abtest_info) {
        this.abtest_info = abtest_info;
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
