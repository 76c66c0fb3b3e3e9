package shortvideo;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The short-video player gets its shown width and height from the video's size on a 1080x1920 screen. */
public class VideoSizeAdjusterTest {

    @Before
    public void setScreen() {
        ScreenInfo.setScreenWidth(1080);
        ScreenInfo.setScreenHeight(1920);
    }

    @After
    public void clearScreen() {
        ScreenInfo.setScreenWidth(0);
        ScreenInfo.setScreenHeight(0);
    }

    @Test
    public void aPortraitVideoFillsTheScreen() {
        VideoSize size = new VideoSize(720, 1280);

        VideoSizeAdjuster.fitVideoSize(size);

        assertEquals(1080, size.outWidth);
        assertEquals(1920, size.outHeight);
    }

    @Test
    public void aWideVideoTakesTheScreenWidthAndKeepsItsAspect() {
        VideoSize size = new VideoSize(1920, 1080);

        VideoSizeAdjuster.fitVideoSize(size);

        assertEquals(1080, size.outWidth);
        assertEquals(607, size.outHeight);
    }
}
