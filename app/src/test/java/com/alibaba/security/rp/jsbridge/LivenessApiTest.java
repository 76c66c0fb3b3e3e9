package com.alibaba.security.rp.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.security.rp.utils.RP;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's "liveness" bridge call answers the page when its params cannot be read. */
@RunWith(RobolectricTestRunner.class)
public class LivenessApiTest {

    @Test
    public void aLivenessCallWithoutParamsTellsThePageOfTheError() {
        List<String> failures = new ArrayList<>();
        WVCallBackContext callback = new WVCallBackContext(null, "1", "RP", "liveness",
                result -> { throw new AssertionError("success: " + result); }, failures::add);
        RP plugin = new RP();
        plugin.initialize(RuntimeEnvironment.getApplication(), null);

        plugin.execute("liveness", "", callback);

        assertEquals(1, failures.size());
        assertTrue(failures.get(0), failures.get(0).contains("INPUT_PARAM_ERROR"));
    }
}
