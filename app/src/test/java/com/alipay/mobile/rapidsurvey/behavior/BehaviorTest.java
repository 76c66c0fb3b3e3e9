package com.alipay.mobile.rapidsurvey.behavior;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A survey step that waits for a page to open. */
@RunWith(RobolectricTestRunner.class)
public class BehaviorTest {

    @Test
    public void anOpenPageStepMatchesWhenItsPageOpens() throws Exception {
        Behavior behavior = Behavior.fromJson(new JSONObject(
                "{\"behaviorType\":\"openPage\",\"page\":{\"type\":\"view\",\"android\":\"com.example.OrderListActivity\"}}"));

        assertTrue(behavior.match(BehaviorEvent.obtain(BehaviorEvent.ACTIVITY_ONCREATE, "com.example.OrderListActivity")));
    }
}
