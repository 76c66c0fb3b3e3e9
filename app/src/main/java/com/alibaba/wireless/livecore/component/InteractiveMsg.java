/*
 * Mutable holder that pairs a target and its id with a JSON payload.
 */
package com.alibaba.wireless.livecore.component;

import org.json.JSONObject;

public class InteractiveMsg {
    public String target;
    public String targetId;
    /**
     * No constructor sets any field, so each stays null until assigned.
     */
    public JSONObject data;
}
