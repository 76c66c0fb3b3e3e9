/*
 * Holds a left and a right item, each built from the matching sub-object of one JSON object.
 */
package com.alibaba.wireless.home.v10.model;

import com.alibaba.fastjson.JSONObject;

public class HomePageBrowBean {

    public HomePageBrowItemBean left = null;
    public HomePageBrowItemBean right = null;


    /**
     * jsonObject must be non-null. A missing side still yields an item whose fields are all null.
     */
    public HomePageBrowBean(JSONObject jsonObject) {
        this.left = new HomePageBrowItemBean(jsonObject.getJSONObject("left"));
        this.right =new HomePageBrowItemBean(jsonObject.getJSONObject("right"));
    }
}
