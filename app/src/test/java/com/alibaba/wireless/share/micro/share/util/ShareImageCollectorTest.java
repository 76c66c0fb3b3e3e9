package com.alibaba.wireless.share.micro.share.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import com.alibaba.wireless.util.AppUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A local image to share that the media store does not take goes out through the app's file provider. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageCollectorTest {

    @Test
    public void localImageIsSharedThroughTheFileProvider() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(application);
        File image = new File(application.getCacheDir(), "offer.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[] {1, 2, 3});
        }

        List<Uri> uris = new ShareImageCollector(Collections.singletonList(image.getAbsolutePath())).collectImages();

        assertEquals(1, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        assertEquals("com.alibaba.wireless.fileProvider", uris.get(0).getAuthority());
    }
}
