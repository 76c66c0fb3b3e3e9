package com.taobao.message.container.common.action.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An action url's query is read into a map, also when a value holds a plain percent sign. */
@RunWith(RobolectricTestRunner.class)
public class ActionUtilTest {

    @Test
    public void aValueWithAPercentSignIsReadAndTheOtherValuesStay() {
        Map<String, Object> data = ActionUtil.getData("mdc://action/share?text=100%25&id=7");

        assertEquals("100%", data.get("text"));
        assertEquals("7", data.get("id"));
    }
}
