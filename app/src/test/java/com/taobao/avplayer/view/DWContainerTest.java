package com.taobao.avplayer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import com.taobao.avplayer.debug.DWDebugInfo;
import com.taobao.avplayer.debug.IOnDWDebugInfoListener;
import com.taobao.avplayer.sdk.R;
import com.taobao.avplayer.util.DWSystemUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video container: it plays an address in its player view once the view's surface comes. */
@RunWith(RobolectricTestRunner.class)
public class DWContainerTest {

    private Activity page;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        DWSystemUtils.sApplication = page.getApplication();
    }

    @After
    public void tearDown() {
        DWSystemUtils.sApplication = null;
        DWSystemUtils.sIsApkDebug = true;
    }

    /**
     * An address the player cannot open: the container shows its error notice, as for any player
     * error (the network stand-in reports no network, so it is the no-network notice).
     */
    @Test
    public void anAddressThatCannotBeOpenedShowsTheErrorNotice() {
        String address = "http://127.0.0.1:1/video.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(page.getApplication(), Uri.parse(address)),
                new IOException("unreachable"));

        DWContainer container = new DWContainer(page);
        page.setContentView(container);
        container.useVideoCache(false);
        container.startVideo(address);
        ((DefaultVideoView) container.mVideoView).onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 202);
        shadowOf(Looper.getMainLooper()).idle();

        TextView notice = (TextView) container.findViewById(R.id.tbavsdk_video_notice_tv);
        assertEquals(page.getString(R.string.tbavsdk_nonetwork_state), notice.getText().toString());
        assertTrue(notice.isShown());
    }

    /** A debuggable build retries a content address (it has no dot): the load is told once, with its address. */
    @Test
    public void aDebugBuildTellsTheLoadOfAContentAddressOnce() {
        page.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        final List<DWDebugInfo> loads = new ArrayList<>();
        DWContainer container = new DWContainer(page);
        page.setContentView(container);
        container.registerDebugInfoListener(new IOnDWDebugInfoListener() {
            @Override
            public void onVideoLoad(DWDebugInfo debugInfo) {
                loads.add(debugInfo);
            }

            @Override
            public void onVideoFrameUpdate(SurfaceTexture surfaceTexture) {
            }

            @Override
            public void onVideoDownloading(int downloadSpeed, long downloadDuration) {
            }
        });
        container.useVideoCache(false);
        String address = "content://media/external/video/media/42";
        container.startVideo(address);
        container.retryVideo();
        ((DefaultVideoView) container.mVideoView).onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 202);

        assertEquals(1, loads.size());
        assertEquals(address, loads.get(0).videoUrl);
    }
}
