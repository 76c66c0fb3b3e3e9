/*
 * Event that carries a list of JSON tag objects and a show flag defaulting to true. Both fields
 * are public and writable.
 */
package com.alibaba.wireless.detail_dx.event;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 收藏点击事件
 */
public class FavClickEvent {
    public  List<JSONObject> tagList;
    public boolean show = true;

    public FavClickEvent(List<JSONObject> tagList) {
        this.tagList = tagList;
    }
}
