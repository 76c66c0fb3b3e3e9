/*
 * Holds the vote component's display strings, each marked as a UI field, plus a popup layer config
 * and an offer id with no annotation.
 */
package com.alibaba.wireless.detail_v2.component.vote;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class VoteVM implements ComponentData {
    @UIField
    public String icon;
    @UIField
    public String title;
    @UIField
    public String tagImage;
    @UIField
    public String desc;
    @UIField
    public String actionImg;

    //popLayer config
    public JSONObject poplayerConfig;
    /**
     * Stored as a String, unlike the long offer id in TradeDataVM.
     */
    public String offerId;
}
