/*
 * Holds a fastjson card object and an int insert position together as one event value, in public
 * mutable fields.
 */
package com.alibaba.wireless.guess.event;

import com.alibaba.fastjson.JSONObject;

public class InsertCardEvent {
    public JSONObject cardObject;
    public int insertPosition;

    /**
     * Stores both arguments as given, with no copy of the object and no range check on the
     * position.
     */
    public InsertCardEvent(JSONObject cardObject, int insertPosition) {
        this.cardObject = cardObject;
        this.insertPosition = insertPosition;
    }
}
