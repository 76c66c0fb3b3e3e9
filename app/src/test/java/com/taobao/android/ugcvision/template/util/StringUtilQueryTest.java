package com.taobao.android.ugcvision.template.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's launch query is read pair by pair; a flag written without '=' reads as empty. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilQueryTest {

    @Test
    public void aFlagWithoutValueReadsAsEmptyAndTheOtherPairsStay() {
        Map<String, String> params = StringUtil.parseUrlQuery("tid=1&autoplay&match_goods_max_count=5");

        assertEquals("1", params.get("tid"));
        assertEquals("", params.get("autoplay"));
        assertEquals("5", params.get("match_goods_max_count"));
    }
}
