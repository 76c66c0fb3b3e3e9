package com.alibaba.wireless.search.v6search.model;

/**
 * One tag of a search filter category (SearchCategoryModel): its id, sent with the search, and
 * the name shown.
 */
public class SearchTagModel {
    private String id;
    private String tagName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
