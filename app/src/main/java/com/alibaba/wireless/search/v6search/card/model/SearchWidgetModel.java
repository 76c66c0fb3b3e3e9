package com.alibaba.wireless.search.v6search.card.model;

import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The marketing widget of a search result page, as the offers response carries it: its type picks
 * the widget (WidgetFactory), the title, image, service tags and offers fill it, the urls are its
 * click and exposure targets. pageId is not in the response; the presenter sets it.
 */
public class SearchWidgetModel implements IMTOPDataObject {

    private String type;
    private String title;
    private String imgUrl;
    private List<String> serviceTags;
    private List<V6SearchOfferModel> offerModelList;
    private String pageId;
    private String eurl;
    private String impressionEurl;
    private String landingUrl;
    private String domainUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getServiceTags() {
        return serviceTags;
    }

    public void setServiceTags(List<String> serviceTags) {
        this.serviceTags = serviceTags;
    }

    public List<V6SearchOfferModel> getOfferModelList() {
        return offerModelList;
    }

    public void setOfferModelList(List<V6SearchOfferModel> offerModelList) {
        this.offerModelList = offerModelList;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getEurl() {
        return eurl;
    }

    public void setEurl(String eurl) {
        this.eurl = eurl;
    }

    public String getImpressionEurl() {
        return impressionEurl;
    }

    public void setImpressionEurl(String impressionEurl) {
        this.impressionEurl = impressionEurl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }
}
