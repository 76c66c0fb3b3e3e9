/*
 * Event wrapping a fastjson JSONObject of extra info, which can be replaced through the public
 * field or the setter.
 */
package com.alibaba.wireless.weex.ui;

import com.alibaba.fastjson.JSONObject;

public class UpdateExtroInfoEvent {

    /**
     * Keeps the reference as given, without copying it.
     */
    public UpdateExtroInfoEvent(JSONObject extraInfo){
        this.extraInfo = extraInfo;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }


    public JSONObject extraInfo;
}
