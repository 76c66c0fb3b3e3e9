/*
 * Holds a city location payload as one fastjson array of child entries, read and written through a
 * plain getter and setter.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right;

import com.alibaba.fastjson.JSONArray;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CityLocationResponseData implements IMTOPDataObject {
    private JSONArray children;

    public JSONArray getChildren() {
        return children;
    }

    public void setChildren(JSONArray children) {
        this.children = children;
    }
}
