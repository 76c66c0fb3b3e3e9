/*
 * Component model with a JSON data mapping whose "xpath" entry PageDataBindingManager uses to
 * select this component's part of the page data.
 */
package com.alibaba.wireless.cybertron.protocol;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.model.ComponentDO;

public class CTWrapComponentDO extends ComponentDO {
    private JSONObject dataMapping;

    public JSONObject getDataMapping() {
        return dataMapping;
    }

    public void setDataMapping(JSONObject dataMapping) {
        this.dataMapping = dataMapping;
    }
}
