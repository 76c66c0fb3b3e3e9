/*
 * Public-field holder for a rating entry; guideWord and offer stay raw fastjson JSON values.
 */
package com.alibaba.wireless.workbench.component2021.user.beans;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RateItemBean {
    public String discountDesc;
    public String orderId;
    public String rateLink;
    public JSONArray guideWord;
    public JSONObject offer;
}
