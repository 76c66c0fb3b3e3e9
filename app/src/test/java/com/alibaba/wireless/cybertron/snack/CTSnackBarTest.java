package com.alibaba.wireless.cybertron.snack;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import com.alibaba.wireless.roc.component.RocUIComponent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cybertron engine's snack bar: a bar that a page's link describes, shown over the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CTSnackBarTest {

    @Test
    public void aBarWhoseLinkGivesNoVibrationLengthIsStillShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        CTSnackBar bar = new CTSnackBar(page);
        bar.setUrl("https://cybert.m.marketplace.example/page/bar.html?sceneName=bar&vibrator=");

        bar.playFeedback();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(page, bar.layout.getParent());
    }

    @Test
    public void aRenderErrorThatArrivesAfterTheBarIsGoneIsNotReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        CTSnackBarLayout layout = new CTSnackBarLayout(activity);
        final List<String> finished = new ArrayList<>();
        layout.addRenderListener(new CTSnackBarLayout.RenderListener() {
            @Override
            public void onProtocolFinish(boolean success, String errorCode, String errorMsg) {
                finished.add(errorCode);
            }

            @Override
            public void onComponentFinish(boolean success, RocUIComponent component) {
            }
        });
        page.addView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        page.removeView(layout);

        layout.onException(null, "-101", "layout protocol is empty");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(finished.isEmpty());
    }
}
