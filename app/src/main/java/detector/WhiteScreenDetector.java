package detector;

import android.graphics.Bitmap;

import com.alibaba.wireless.whitepage.detect.ISolneTecListener2;

import java.util.HashMap;
import java.util.Map;

import snapshot.SolneTecEvent;

/**
 * Checks a page screenshot for a white (blank) page: the share of sampled pixels having the most
 * common colour is the page's same-pixel ratio. A screenshot reaching the minimum ratio is
 * reported to the listener, for a sampled share of checks.
 */
public final class WhiteScreenDetector {

    /** Every STEP-th pixel of every STEP-th row is sampled. */
    private static final int STEP = 4;

    private float maxPixelRatio;

    private float minPixelRatio;

    private float sampleRatio;

    private boolean elementCheckEnabled;

    public void setMaxPixelRatio(float maxPixelRatio) {
        this.maxPixelRatio = maxPixelRatio;
    }

    public void setMinPixelRatio(float minPixelRatio) {
        this.minPixelRatio = minPixelRatio;
    }

    /** Share of reportable checks that reach the listener, from 0 to 1. */
    public void setSampleRatio(float sampleRatio) {
        this.sampleRatio = sampleRatio;
    }

    /** Whether the page is configured to be checked for its observable elements as well. */
    public void setElementCheckEnabled(boolean elementCheckEnabled) {
        this.elementCheckEnabled = elementCheckEnabled;
    }

    /**
     * Computes the same-pixel ratio into the event and reports it through onSolneTecHappen when it
     * reaches the minimum ratio and the check falls within the sample ratio. A recycled screenshot
     * is not checked.
     */
    public void detect(Bitmap screenshot, SolneTecEvent event, ISolneTecListener2 listener) {
        if (screenshot == null || screenshot.isRecycled() || event == null || listener == null) {
            return;
        }
        float ratio = samePixelRatio(screenshot);
        event.samePixelRatio = ratio;
        if (ratio < minPixelRatio) {
            return;
        }
        if (Math.random() <= sampleRatio) {
            listener.onSolneTecHappen(event);
        }
    }

    private static float samePixelRatio(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Map<Integer, Integer> counts = new HashMap<>();
        int total = 0;
        int best = 0;
        for (int y = 0; y < height; y += STEP) {
            for (int x = 0; x < width; x += STEP) {
                Integer color = bitmap.getPixel(x, y);
                Integer count = counts.get(color);
                int next = count == null ? 1 : count + 1;
                counts.put(color, next);
                if (next > best) {
                    best = next;
                }
                total++;
            }
        }
        return total == 0 ? 0f : (float) best / total;
    }
}
