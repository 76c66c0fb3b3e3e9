package com.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.alibaba.wireless.video.shortvideo.R;
import com.taobao.fragment.VideoRecordFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The video recorder: the page opens its record fragment, whose camera frame sizes the camera preview to the frame it gets (the 480-wide target at 4:3). */
@RunWith(RobolectricTestRunner.class)
public class TaoRecordVideoActivityTest {

    @Test
    public void theCameraFramesSizeLaysOutThePreview() {
        ShadowChoreographer.setPaused(true);
        TaoRecordVideoActivity page = Robolectric.buildActivity(TaoRecordVideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment record = page.getSupportFragmentManager().findFragmentById(R.id.record_video_container);
        assertTrue(record instanceof VideoRecordFragment);

        // The frame laid out in the page told the fragment its size: the preview takes its width and a 4:3 height.
        View frame = record.getView().findViewById(R.id.camera_frame);
        SurfaceView preview = (SurfaceView) frame.findViewById(R.id.camera_view);
        assertTrue(frame.getWidth() > 0 && frame.getHeight() > 0);
        assertEquals(frame.getWidth(), preview.getLayoutParams().width);
        assertEquals(frame.getHeight() * 640 / 480, preview.getLayoutParams().height);
    }
}
