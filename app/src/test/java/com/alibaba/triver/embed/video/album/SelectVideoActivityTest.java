package com.alibaba.triver.embed.video.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.alibaba.triver.embed.video.video.VideoModel;
import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Picking a listed video hands it back to the page and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {

    @Test
    public void tappingAVideoWithoutSizeMetadataStillHandsItBack() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class,
                new Intent().putExtra("VIDEO_SELECT_SEQ_ID", "video_select_1")).setup().get();
        activity.videoInfos.add(new VideoInfo(video.getPath(), null, null));
        GridView grid = activity.findViewById(R.id.trv_gridview);

        grid.performItemClick(null, 0, 0);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("select_video_info", sent.get(sent.size() - 1).getAction());
        VideoModel model = (VideoModel) sent.get(sent.size() - 1).getSerializableExtra("vedio_model");
        assertEquals(video.getPath(), model.apFilePath);
        assertTrue(activity.isFinishing());
    }
}
