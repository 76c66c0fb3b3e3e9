package com.alibaba.wireless.aisearch.repository.stream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.stream.NetStreamErrorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AI search stream listener tells its user when the stream fails. */
@RunWith(RobolectricTestRunner.class)
public class YBStreamListenerTest {

    @Test
    public void aStreamThatFailsWithNothingMoreToComeReportsTheError() {
        final int[] errors = {0};
        YBStreamListener listener = new YBStreamListener() {
            @Override
            public void onReceiveData(JSONObject data) {
            }

            @Override
            public void onError() {
                errors[0]++;
            }

            @Override
            public void onFinish() {
            }
        };

        listener.onError((NetStreamErrorEvent) null, null);
        shadowOf(getMainLooper()).idle();

        assertEquals(1, errors[0]);
    }
}
