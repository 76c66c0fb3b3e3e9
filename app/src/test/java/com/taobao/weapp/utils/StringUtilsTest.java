package com.taobao.weapp.utils;

import static org.junit.Assert.assertEquals;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeApp's URL helper, which the cross-UI cards' browser adapter opens links through. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void aUrlWithoutQueryKeepsItselfWhenEveryParameterIsNull() {
        Map<String, Serializable> params = new HashMap<String, Serializable>();
        params.put("spm", null);
        assertEquals("https://m.example.com/offer/1.html", StringUtils.genURL("https://m.example.com/offer/1.html", params));
        assertEquals("https://m.example.com/offer/1.html#top", StringUtils.genURL("https://m.example.com/offer/1.html#top", params));
    }
}
