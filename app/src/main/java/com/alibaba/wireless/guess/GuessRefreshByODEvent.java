/*
 * Carries an optional JSON parameter object for a refresh; the no-argument constructor leaves it
 * null.
 */
package com.alibaba.wireless.guess;

import com.alibaba.fastjson.JSONObject;

public class GuessRefreshByODEvent {

    public JSONObject refreshParam;

    public GuessRefreshByODEvent(JSONObject refreshParam) {
        this.refreshParam = refreshParam;
    }

    public GuessRefreshByODEvent() {
    }

}
