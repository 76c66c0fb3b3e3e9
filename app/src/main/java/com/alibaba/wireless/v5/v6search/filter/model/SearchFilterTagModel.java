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
    private String pid;
    private String pname;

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

    /** The id of the attribute group the tag belongs to; the filter page sets it from the group's title. */
    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /** The name of the attribute group the tag belongs to. */
    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }
}
