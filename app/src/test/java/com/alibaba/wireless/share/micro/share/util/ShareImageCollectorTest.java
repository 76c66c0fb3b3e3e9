package com.alibaba.wireless.share.micro.share.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import service.ServiceLocator;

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

    /** A downloaded image is shared through a Uri that holds its bytes. */
    @Test
    public void downloadedImageIsSharedWithItsBytes() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(application);
        byte[] image = {1, 2, 3};
        Object downloads = Proxy.newProxyInstance(ImageService.class.getClassLoader(),
                new Class<?>[] {ImageService.class, Service.class}, (proxy, method, args) -> {
                    if (method.getName().equals("asynDownloadImageData") && args.length == 2) {
                        ((ImageDataListener) args[1]).onResponse(image, true);
                    }
                    return null;
                });
        Object before = ServiceLocator.serviceGroup.services.put(ImageService.class.getName(), downloads);
        try {
            List<Uri> uris = new ShareImageCollector(Collections.singletonList("https://img.example/offer.jpg")).collectImages();

            assertEquals(1, uris.size());
            try (InputStream in = application.getContentResolver().openInputStream(uris.get(0))) {
                assertArrayEquals(image, in.readAllBytes());
            }
        } finally {
            if (before == null) {
                ServiceLocator.serviceGroup.services.remove(ImageService.class.getName());
            } else {
                ServiceLocator.serviceGroup.services.put(ImageService.class.getName(), before);
            }
        }
    }
}
