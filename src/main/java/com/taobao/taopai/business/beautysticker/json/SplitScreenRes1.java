/*
 * Describes a split-screen entry of a sticker, with an int type, a data array and an action kept
 * as an int code that is exposed as a name.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.stage.content.Sticker1;

import java.io.Serializable;

public class SplitScreenRes1 implements Serializable {
    static final SplitScreenRes1[] ARRAY = {};

    public int type;
    @JSONField(name = "d")
    public SplitData1[] data;

    /**
     * Starts as the shared empty array, unlike the annotated data field above, which stays null
     * until assigned.
     */
    public SplitData1[] d = SplitData1.ARRAY;

    /**
     * Stays -1 until setActionName is called; the getter turns the code back into a name via
     * Sticker1.
     */
    public int actionI = -1;
    @JSONField(name = "action")
    public String getActionName() {
        return Sticker1.getActionName(actionI);
    }

    public void setActionName(String actionName) {
        actionI = Sticker1.getActionValue(actionName);
    }
}
