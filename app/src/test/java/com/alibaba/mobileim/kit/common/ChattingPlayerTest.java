package com.alibaba.mobileim.kit.common;

import static org.junit.Assert.assertEquals;

import android.media.MediaPlayer;
import com.alibaba.wxlib.util.SysUtil;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A voice clip whose file cannot be opened still tells the caller that playback is over. */
@RunWith(RobolectricTestRunner.class)
public class ChattingPlayerTest {

    @Test
    public void unreadableClipReportsCompletionOnce() {
        SysUtil.setApplication(RuntimeEnvironment.getApplication());
        String path = "/sdcard/missing_voice.amr";
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("no such file"));
        final int[] completions = {0};
        ChattingPlayer player = new ChattingPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completions[0]++;
            }
        });

        player.play(path, 3);

        assertEquals(1, completions[0]);
    }
}
