package com.alibaba.wireless.v5.search.searchimage.mtop;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One top category of an image search result: its id (boxed, may be null), the name and image
 * shown on its tab, and whether the server marked it as the checked one.
 */
public class SearchImageOffersType implements Serializable, IMTOPDataObject {

    private Long id;
    private String name;
    private String imagUrl;
    private boolean checked;
    /** Likelihood the server gives this category for the picture, passed on as text in tracking. */
    private String odds;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagUrl() {
        return imagUrl;
    }

    public void setImagUrl(String imagUrl) {
        this.imagUrl = imagUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }
}
