package com.alibaba.mobileim.kit.video;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.alibaba.wxlib.util.SysUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video that the loader refuses to fetch leaves the player screen open on its failure state. */
@RunWith(RobolectricTestRunner.class)
public class IMPlayVideoDetailActivityTest {

    @Test
    public void staysOpenWhenTheLoaderRefusesTheVideo() {
        SysUtil.setApplication(RuntimeEnvironment.getApplication());
        // A remote video without a message id: VideoLoader.bind refuses it.
        Intent intent = new Intent().putExtra("videoPath", "http://example.com/clip.mp4");
        IMPlayVideoDetailActivity activity = Robolectric.buildActivity(IMPlayVideoDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
    }
}
