/*
 * Holds the screen width and height as process-wide static values. Other code sets them through
 * the setters and reads them through the getters, for example VideoSizeAdjuster when fitting a
 * video. Nothing here measures the screen: both values are 0 until set. Each accessor first offers
 * its call to surgeon$dispatch under its own id.
 */
package shortvideo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ScreenInfo {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Public, so it can also be written directly, bypassing setScreenHeight.
     */
    public static int screenHeight;

    public static int screenWidth;

    public static int getScreenHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[0]);
        } else {
            return screenHeight;
        }
    }

    public static int getScreenWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[0]);
        } else {
            return screenWidth;
        }
    }

    public static void setScreenHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{height});
        } else {
            screenHeight = height;
        }
    }

    public static void setScreenWidth(int width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{width});
        } else {
            screenWidth = width;
        }
    }
}
