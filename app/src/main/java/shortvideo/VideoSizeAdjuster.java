/*
 * Fits a video to the screen size held in ScreenInfo and writes the result into the VideoSize's
 * out fields.
 */
package shortvideo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class VideoSizeAdjuster {
    private static transient ISurgeon $surgeonFlag;

    public static void fitVideoSize(VideoSize videoSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{videoSize});
            return;
        }

        int screenHeight = ScreenInfo.getScreenHeight();
        int screenWidth = ScreenInfo.getScreenWidth();

        int width = videoSize.width;
        int height = videoSize.height;
        // The float cast avoids integer division; e.g. 720x1280 gives 0.5625 and 1920x1080 gives
        // about 1.78.
        float ratio = (float) width / height;
        // Top offset for the video; computed but never used.
        int topOffset;
        if (!(Math.abs(ratio - 1.7777778f) < 0.1d) && width <= height) {
            if (Math.abs(ratio - 1.0f) < 0.1d) {
                topOffset = (screenHeight * 298) / 1624;
            } else if (Math.abs(ratio - 0.75f) < 0.1d) {
                topOffset = (screenHeight * 88) / 1624;
            }
        } else {
            topOffset = (screenHeight * 298) / 1624;
        }
        float abs = Math.abs(ratio - 0.5625f);
        // A portrait 9:16 video within 0.1, e.g. 720x1280, takes the full screen width and height.
        if (abs < 0.1f) {
            videoSize.outHeight = screenHeight;
            videoSize.outWidth = screenWidth;
            return;
        }
        videoSize.outWidth = screenWidth;
        // Otherwise the video is scaled to the screen width, keeping its aspect. A 1920x1080 video
        // on a 1080-wide screen gets 1080*1080/1920 = 607 high, computed in int arithmetic.
        videoSize.outHeight = height * screenWidth / width;
    }
}
