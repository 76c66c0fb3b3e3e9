package com.alibaba.wireless.search.aksearch.resultpage.component.sn.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of an SN filter: its title, its type (such as "province" or "city"), whether only one
 * of its values may be chosen, and the values themselves.
 */
public class SNGroup {
    private String title;
    private String type;
    private boolean singleChoice;
    private List<SNValue> children = new ArrayList<>();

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

    public boolean isSingleChoice() {
        return singleChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public List<SNValue> getChildren() {
        return children;
    }

    public void setChildren(List<SNValue> children) {
        this.children = children;
    }
}
