package com.alibaba.wireless.v5.v6search.filter.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One filter tag of the search result's filter page or quick-filter bar: the id that goes into
 * the request, the name shown on the tag, and whether the user has it selected.
 */
public class SearchFilterTagModel implements IMTOPDataObject {

    private String id;
    private String name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
