package com.alibaba.wireless.detail_dx.util;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/** The offer page's JSON helper: values are looked up by a dotted key path. */
public class ODJSONUtilTest {

    @Test
    public void aDottedKeyPathReachesANestedValue() {
        JSONObject data = JSONObject.parseObject("{\"offer\":{\"title\":\"Cotton shirt\"}}");

        assertEquals("Cotton shirt", ODJSONUtil.getString(data, "offer.title"));
    }
}
