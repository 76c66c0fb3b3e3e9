/*
 * Holds one sound entry of a sticker description as read from JSON with fastjson, with the
 * resource name under key "d" and the action stored as an int code.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.stage.content.Sticker1;

import java.io.Serializable;

public class SoundRes1 implements Serializable {
    static final SoundRes1[] ARRAY = {};

    @JSONField(name = "d")
    public String resourceName;
    public float delay;
    /**
     * Stays -1 until an action name is set; the "action" JSON key is read and written through the
     * getter and setter below, which convert via Sticker1.
     */
    public int actionI = -1;
    @JSONField(name = "bgm_continue")
    public boolean bgmContinue;
    @JSONField(name = "solo")
    public boolean solo;

    public String type;

    /**
     * Converts seconds to whole milliseconds, dropping any fraction: a delay of 1.5 gives 1500.
     */
    public long getDelayDuration() {
        // in second
        return (long) (1000 * delay);
    }

    @JSONField(name = "action")
    public String getAction() {
        return Sticker1.getActionName(actionI);
    }
    @JSONField(name = "action")
    public void setAction(String actionName) {
        actionI = Sticker1.getActionValue(actionName);
    }

}
