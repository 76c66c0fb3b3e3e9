package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.bigimage.HighDefinitionInnerData;
import com.alibaba.mobileim.kit.imageviewer.HighDefinitionImageLoader;
import com.alibaba.wxlib.util.SysUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HighDefinitionImageLoadFeatureTest {

    @Test
    public void requestForThePreviousUrlDoesNotCompleteTheNewOne() throws Exception {
        SysUtil.sApp = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File image = File.createTempFile("image", ".png");
        image.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HighDefinitionImageLoadFeature feature = new HighDefinitionImageLoadFeature();
        new IMBaseImageView(RuntimeEnvironment.getApplication()).setImageLoadFeature(feature);
        List<String> heard = new ArrayList<>();
        feature.setSuccessListener((view, url, drawable, fromDisk, extras) -> heard.add("ok " + url));
        feature.setFailListener((view, url, code) -> heard.add("fail " + url));

        // The first image is gone; a new one is set before its request reports back.
        feature.setImageUrl(config(1, new File(image.getParent(), "gone.png").getPath()));
        feature.setImageUrl(config(2, image.getPath()));
        for (int i = 0; i < 250 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(Arrays.asList("ok " + image.getPath()), heard);
    }

    private static IMImageViewConfig config(long id, String url) {
        HighDefinitionInnerData extra = new HighDefinitionInnerData();
        extra.id = id;
        extra.type = HighDefinitionImageLoader.BIG_IMAGE;
        IMImageViewConfig config = new IMImageViewConfig(url);
        config.extra = extra;
        return config;
    }
}
