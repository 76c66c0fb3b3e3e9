/*
 * Carries a JSON payload together with the name of the scene it came from. Both fields are public
 * and mutable.
 */
package com.alibaba.wireless.guess.event;

import com.alibaba.fastjson.JSONObject;

public class GuessCardEvent {
    public JSONObject data;
    public String fromScene;

    public GuessCardEvent() {
    }

    public GuessCardEvent(String fromScene, JSONObject data) {
        this.fromScene = fromScene;
        this.data = data;
    }
}
