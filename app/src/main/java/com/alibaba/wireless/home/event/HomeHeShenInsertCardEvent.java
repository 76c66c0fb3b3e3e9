/*
 * Pairs a fastjson card object with the position to insert it at. Both public fields stay writable
 * after construction and are not checked.
 */
package com.alibaba.wireless.home.event;

import com.alibaba.fastjson.JSONObject;

public class HomeHeShenInsertCardEvent {
    public JSONObject cardObject;
    public int insertPosition;

    public HomeHeShenInsertCardEvent(JSONObject cardObject, int insertPosition) {
        this.cardObject = cardObject;
        this.insertPosition = insertPosition;
    }
}
