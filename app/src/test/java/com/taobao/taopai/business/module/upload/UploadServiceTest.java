package com.taobao.taopai.business.module.upload;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    /** The system restarts the sticky service with no intent; the service starts again without crashing. */
    @Test
    public void aRestartWithoutAnIntentDoesNothing() {
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
    }
}
