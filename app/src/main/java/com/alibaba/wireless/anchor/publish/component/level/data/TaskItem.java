/*
 * Public-field record for one task entry: display strings, a completed flag, and an action name
 * whose free-form payload is kept as an untyped fastjson JSONObject instead of a class.
 */
package com.alibaba.wireless.anchor.publish.component.level.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class TaskItem {
    public String key;
    public String title;
    public String icon;
    public String score;
    public String timeStatus;
    public String completeAction;
    public String completeActionTitle;
    public JSONObject completeActionData;
    public boolean completed;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
