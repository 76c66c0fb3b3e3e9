/*
 * Base serializable holder for a template message's action strings and source value, plus shared
 * position constants; setAction copies a JSON array into a new array.
 */
package com.taobao.message.chat.component.messageflow.view.extend.template.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public abstract class BaseTemplateMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String top = "top";
    public static final String down = "down";
    public static final String left = "left";
    public static final String right = "right";
    public static final String center = "center";

    protected String[] action;
    protected String from;

    public void setAction(JSONArray jsonArray) {
        // A null or empty array leaves any earlier action unchanged rather than clearing it.
        if (jsonArray != null && jsonArray.size() > 0) {
            String[] action = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element is read through getString, so [1, "a"] becomes {"1", "a"}.
                action[i] = jsonArray.getString(i);
            }
            this.action = action;
        }
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
