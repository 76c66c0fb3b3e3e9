package com.alibaba.wireless.search.searchmvvm.pojo;

import com.alibaba.wireless.mvvm.util.UIField;

/**
 * One buyer-protection label under an offer of the search list; POJOBuilder binds its name to the
 * label's text view ("$name").
 */
public class SearchPronTab {

    @UIField
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
