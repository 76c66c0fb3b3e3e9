package com.taobao.av.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The looped preview video (VideoBindKfidActivity's): a playback error leaves the player in its error state. */
@RunWith(RobolectricTestRunner.class)
public class TBEmbededVideoViewTest {

    @Test
    public void aPlaybackErrorWhileLoopingStaysAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("http://video-cdn.example/video.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        TBEmbededVideoView video = new TBEmbededVideoView(new TextureView(activity));
        video.setVideoURI(uri);
        video.setLooping(true);
        video.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        video.openVideo(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, video.getVideoState());

        MediaPlayer player = ReflectionHelpers.getField(video, "mMediaPlayer");
        ((ShadowMediaPlayer) Shadow.extract(player)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-1, video.getVideoState());
        video.destory();
    }
}
