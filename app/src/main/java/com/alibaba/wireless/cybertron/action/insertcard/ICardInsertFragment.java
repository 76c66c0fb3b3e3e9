/*
 * Contract for fragments that accept a card's JSON at a position and report last-click parameters.
 */
package com.alibaba.wireless.cybertron.action.insertcard;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 用于描述支持卡片插入能力的Fragment
 */

public interface ICardInsertFragment {

    void insertCard(JSONObject cardJson, int position, long id);

    Map<String, String> getLastClickParam();
}
