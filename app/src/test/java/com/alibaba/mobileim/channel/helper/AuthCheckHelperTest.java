package com.alibaba.mobileim.channel.helper;

import static org.junit.Assert.assertTrue;

import com.alibaba.mobileim.channel.event.IWxCallback;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The captcha page asks for a captcha image; when none comes back it must hear of the failure. */
@RunWith(RobolectricTestRunner.class)
public class AuthCheckHelperTest {

    @Test
    public void aCaptchaWithNoImageIsReportedAsAnError() throws InterruptedException {
        // The captcha service of this build answers with no image.
        final CountDownLatch failed = new CountDownLatch(1);
        AuthCheckHelper.getAuthCaptcha("session1", new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
            }

            @Override
            public void onError(int code, String info) {
                failed.countDown();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        assertTrue(failed.await(5, TimeUnit.SECONDS));
    }
}
