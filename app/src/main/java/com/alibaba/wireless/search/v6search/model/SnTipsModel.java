package com.alibaba.wireless.search.v6search.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One tip of an SnModel: an inner-filter chip (type, name, feature, description) or, for the rank
 * rows, the image, title text and landing url of the rank entry.
 */
public class SnTipsModel implements IMTOPDataObject {
    private String type;
    private String name;
    private String feature;
    private String description;
    private String imgUrl;
    private String landingUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
