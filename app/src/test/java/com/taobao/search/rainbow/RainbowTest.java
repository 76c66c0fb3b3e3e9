package com.taobao.search.rainbow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forced run keeps no bucket for a test whose ranges miss this device; its bucket id reads as empty. */
@RunWith(RobolectricTestRunner.class)
public class RainbowTest {

    @Test
    public void bucketIdOfATestThisDeviceMissesIsEmpty() {
        // Without a utdid the device's value for "tbAndroidsearchStyle" is 12, outside 50..59.
        Rainbow.setConfigProvider(new Rainbow.TestcaseConfigProvider() {
            @Override
            public String getConfigVersion() {
                return "1";
            }

            @Override
            public String getConfigContent() {
                return "{\"tbAndroidsearchStyle\":{\"buckets\":[{\"name\":\"new\",\"id\":\"101\",\"start\":50,\"end\":59}]}}";
            }
        });
        Rainbow.forceHit("{\"listStyle\":{\"name\":\"grid\",\"id\":\"7\"}}");

        assertEquals("", Rainbow.getTestBucketIDFromCache("searchStyle"));
    }
}
