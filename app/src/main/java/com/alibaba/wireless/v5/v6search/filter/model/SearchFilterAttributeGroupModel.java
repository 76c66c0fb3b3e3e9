package com.alibaba.wireless.v5.v6search.filter.model;

import java.util.List;

/**
 * A titled group of filter tags ("feature" or "catflat" type) shown as one block of the filter
 * page.
 */
public class SearchFilterAttributeGroupModel {

    private String title;
    private String type;
    private List<SearchFilterTagModel> searchFilterModels;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<SearchFilterTagModel> getSearchFilterModels() {
        return searchFilterModels;
    }

    public void setSearchFilterModels(List<SearchFilterTagModel> searchFilterModels) {
        this.searchFilterModels = searchFilterModels;
    }
}
