package com.alibaba.wireless.common.user.mobile.data.b2b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parameters a page hands to the login screens through the data provider, which are read once. */
@RunWith(RobolectricTestRunner.class)
public class MemberDataProviderTest {

    @Test
    public void parametersSetJustAfterAReadAreStillThereLater() {
        MemberDataProvider provider = new MemberDataProvider();
        Map<String, String> first = new HashMap<>();
        first.put("bizScene", "first");
        provider.setExternalData(first);
        provider.getExternalData();

        Map<String, String> second = new HashMap<>();
        second.put("bizScene", "second");
        provider.setExternalData(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals("second", provider.getExternalData().get("bizScene"));
    }
}
