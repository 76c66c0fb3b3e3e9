package com.taobao.message.chat.component.audiofloat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The voice-to-text overlay's wave, built as its layout builds it: while it runs, every bar stays between the lowest (4 dp) and the highest (15.5 dp) height. */
@RunWith(RobolectricTestRunner.class)
public class LineWaveVoiceViewTest {

    @Test
    public void theBarsStayBetweenTheLowestAndTheHighestHeightWhileTheWaveRuns() {
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        LineWaveVoiceView wave = new LineWaveVoiceView(context, null);
        // Twenty steps of the wave, one every 100 ms.
        for (int step = 1; step <= 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<Float> heights = barHeights(wave);
            assertEquals(17, heights.size());
            for (float height : heights) {
                assertTrue("step " + step + ": " + heights, height >= 4f * density - 0.01f && height <= 15.5f * density + 0.01f);
            }
        }
    }

    /** The heights of the bars the wave draws now. */
    private static List<Float> barHeights(LineWaveVoiceView wave) {
        final List<Float> heights = new ArrayList<>();
        wave.onDraw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                heights.add(rect.height());
            }
        });
        return heights;
    }
}
