package com.alibaba.triver.center.channel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A device is routed by the ratio range that holds its bucket, whichever entry that is. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoChannelRouterTest {

    @Test
    public void aDeviceInTheSecondRatioRangeGetsThatRangesChannel() {
        AppInfoChannelRouter router = new AppInfoChannelRouter();
        int bucket = router.getHashCode();
        router.parseRouterConfig("{\"defaultChannel\":\"fallback\",\"channels\":{"
                + "\"fallback\":{\"type\":\"mtop\",\"api\":\"mtop.app.info.fallback\"},"
                + "\"first\":{\"type\":\"mtop\",\"api\":\"mtop.app.info.first\"},"
                + "\"second\":{\"type\":\"mtop\",\"api\":\"mtop.app.info.second\"}},"
                + "\"routerStrategies\":[{\"name\":\"commonPriorities\",\"weight\":1,\"data\":["
                + "{\"channelName\":\"first\",\"ratioStart\":" + (bucket + 1) + ",\"ratioEnd\":" + (bucket + 100) + "},"
                + "{\"channelName\":\"second\",\"ratioStart\":" + (bucket - 1) + ",\"ratioEnd\":" + (bucket + 1) + "}]}]}");

        assertEquals("second", router.getChannel("3000000002000000", "https://m.example.com/app").name);
    }
}
