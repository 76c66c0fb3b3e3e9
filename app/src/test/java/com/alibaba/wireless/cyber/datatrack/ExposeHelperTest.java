package com.alibaba.wireless.cyber.datatrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.ut.constants.TrackerConstants;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page component's exposure tracking, which the list sets up when it binds the component's row. */
@RunWith(RobolectricTestRunner.class)
public class ExposeHelperTest {

    @Test
    public void aNullUtCustomMapValueLeavesTheOtherTrackingParamsOnTheRow() {
        // The server's component data: its custom tracking map carries one entry with no value.
        JSONObject data = JSON.parseObject("{\"title\":\"源头好货\",\"utCustomMap\":{\"offerId\":\"610001\",\"tag\":null}}");
        ComponentProtocol protocol = new ComponentProtocol("home_feed_card", "native", "full_column");
        protocol.setSpmc("feed");
        View row = new View(RuntimeEnvironment.getApplication());

        ExposeHelper.exposeComponent(row, new ItemModel(1L, data, protocol, -1), 0);

        @SuppressWarnings("unchecked")
        Map<String, String> params = (Map<String, String>) row.getTag(TrackerConstants.VIEW_TAG_PARAM);
        assertEquals("610001", params.get("offerId"));
        assertEquals("feed", params.get("spm-cnt"));
        assertFalse(params.containsKey("tag"));
    }
}
