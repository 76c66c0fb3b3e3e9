package com.alibaba.wireless.flipper.utils;

import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/** Values looked up by a dotted key path. */
public class FastJsonUtilTest {

    @Test
    public void aPathThatGoesOnPastAPlainValueGivesNull() {
        JSONObject offer = JSONObject.parseObject("{\"offerItem\":\"none\"}");

        assertNull(FastJsonUtil.getValueByKeyPath(offer, "offerItem.offerId"));
        assertNull(FastJsonUtil.getValue(offer, "offerItem.offerId"));
    }
}
