/*
 * Carries a list of JSON tags for a favourite click, with show set to true for each new event.
 */
package com.alibaba.wireless.detail_ng.utils.fav;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 点击收藏事件
 */
public class FavClickEvent {

    public List<JSONObject> tagList;
    public boolean show;

    public FavClickEvent(List<JSONObject> tagList) {
        this.show = true;
        this.tagList = tagList;
    }
}
