package com.alibaba.wireless.aisearch.anim;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** The glowing border of the AI search box walks through its colors. */
@RunWith(RobolectricTestRunner.class)
public class AppleGlowEffectViewTest {

    @Test
    public void theColorsAdvanceWhenAPassEnds() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come only as the clock is moved on
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(17)); // about 60 frames a second
        AppleGlowEffectView view = new AppleGlowEffectView(RuntimeEnvironment.getApplication());
        int[] gradientColors = (int[]) field(view, "gradientColors");

        view.startAnimation(Long.MAX_VALUE);
        for (int frame = 0; frame < 212; frame++) { // one and a half 2.4 s passes
            ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
        }

        assertEquals(gradientColors[1], ((int[]) field(view, "currentColors"))[0]);
    }

    private static Object field(AppleGlowEffectView view, String name) throws Exception {
        Field field = AppleGlowEffectView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }
}
