package com.alibaba.security.biometrics.auth.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FaceParamsHelperTest {

    /** The user name in the liveness config is taken over, but the config is not written to the device log. */
    @Test
    public void theLivenessConfigIsReadWithoutLoggingIt() {
        Bundle params = new Bundle();
        params.putString("livenessConfig", "{\"username\":\"Zhang San\"}");

        FaceParamsHelper helper = FaceParamsHelper.explain(params);

        assertEquals("Zhang San", helper.getParams().getString("KEY_USERNAME"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg != null && item.msg.contains("Zhang San"));
        }
    }
}
