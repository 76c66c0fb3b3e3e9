package com.taobao.taorecorder.view.recordline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recorder's clips, as its record screen keeps them: each recorded clip adds its time to the video (the one being recorded counts too), the minimum length is reached over clips, and deleting the last clip takes its time off and deletes its file. */
@RunWith(RobolectricTestRunner.class)
public class ClipManagerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void clipsAddUpAndTheLastOneCanBeDeleted() throws Exception {
        // As the record screen sets it up: at most 15 s, at least 3 s.
        ClipManager clips = new ClipManager();
        clips.setMaxDuration(15 * 1000);
        clips.setMinDuration(3 * 1000);

        record(clips, dir.newFile("temp_0.mp4"), 2000);
        assertEquals(2000, clips.getDuration());
        assertFalse(clips.isMinDurationReached());

        File second = dir.newFile("temp_1.mp4");
        VideoBean live = new VideoBean();
        live.videoFile = second.getPath();
        clips.onRecordStarted(live);
        clips.onRecordFrame(1500);
        assertEquals(3500, clips.getDuration());
        assertEquals(13000, clips.getRemainingDuration());
        clips.onRecordPaused();
        assertEquals(2, clips.getClipCount());
        assertTrue(clips.isMinDurationReached());

        clips.removeLastClip();
        assertEquals(1, clips.getClipCount());
        assertEquals(2000, clips.getDuration());
        assertFalse(clips.isMinDurationReached());
        assertFalse(second.exists());
    }

    private static void record(ClipManager clips, File file, long millis) {
        VideoBean clip = new VideoBean();
        clip.videoFile = file.getPath();
        clips.onRecordStarted(clip);
        clips.onRecordFrame(millis);
        clips.onRecordPaused();
    }
}
