package com.taobao.taopai.media;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The size that the recorder's muxer gives a recorded video track. */
@RunWith(RobolectricTestRunner.class)
public class MediaFormatSupportTest {

    @Test
    public void aPaddedFullHdRecordingKeepsItsRequestedHeight() {
        // A 1920 x 1080 recording: the encoder pads the height to 1088 and records the asked
        // height as the crop bottom, as MediaCodecSupport.createVideoFormat does.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1088);
        format.setInteger(MediaFormatSupport.KEY_CROP_BOTTOM, 1080);

        assertEquals(1920, MediaFormatSupport.getDisplayWidth(format));
        assertEquals(1080, MediaFormatSupport.getDisplayHeight(format));
    }
}
