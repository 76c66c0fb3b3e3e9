package com.alibaba.mobileim.kit.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.wxlib.util.SysUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VideoLoaderTest {

    @Test
    public void recycleStopsRunningDownloadsAndFreesTheirSlots() {
        SysUtil.sApp = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        List<String> heard = new ArrayList<>();
        ILoadVideo view = new ILoadVideo() {
            public void onLoadImage(String url, String videoid) { heard.add(url); }
            public void notfiyProgress(int percent, String key) { }
            public void notifyError(int code, String throwable, String videoid) { heard.add(videoid); }
        };
        VideoLoader loader = VideoLoader.getInstance();
        for (int id = 1; id <= 3; id++) {
            loader.bind(view, id, "clip" + id + ".mp4");
        }

        loader.recycle();
        loader.bind(view, 4, "clip4.mp4");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("clip4.mp4"), heard);
    }
}
