package com.alibaba.wireless.photopicker.localphotoloader;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;
import com.alibaba.wireless.util.AppUtil;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalPhotoLoaderTest {

    /** An original-type request built without resize has a 0x0 target; the image is decoded at full size. */
    @Test
    public void zeroTargetSizeKeepsFullSize() throws Exception {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // The sample size is computed in a private step of the background decode.
        Method calculate = LocalPhotoLoader.class.getDeclaredMethod("calculateInSampleSize",
                BitmapFactory.Options.class, int.class, int.class);
        calculate.setAccessible(true);

        assertEquals(1, calculate.invoke(LocalPhotoLoader.getInstance(), options, 0, 0));
    }
}
