/*
 * Category cell model that adds a link URL to the base property value; clone delegates to the base
 * copy and only adds a non-null return annotation.
 */
package com.alibaba.wireless.home.mro.view.category;

import search.filter.PropertyValue;

import org.jetbrains.annotations.NotNull;

public class CategoryItemModel extends PropertyValue {
    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    @NotNull
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
