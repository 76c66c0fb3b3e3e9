package com.alibaba.wireless.voiceofusers.ui.screenshot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.voiceofusers.support.utils.ScreenshotUtils;
import com.alibaba.wireless.voiceofusers.ui.widget.paintview.PaintView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Screenshot feedback: the screenshot opens to be marked up, Save keeps it for the report and goes on to the feedback page; a screenshot that can't be read closes the page with a notice. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotFeedbackActivityTest {

    private static final String SCREENSHOT = "app/src/main/res/mipmap/recordvideo_start.png";

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void saveKeepsTheScreenshotAndOpensTheFeedbackPage() throws Exception {
        Activity page = open(new File(SCREENSHOT).getAbsolutePath());
        assertFalse(page.isFinishing());
        assertNotNull(((PaintView) page.findViewById(R.id.paintview)).getBitmap(false));

        File saved = new File(ScreenshotUtils.getScreenshotPath(page));
        saved.delete();
        page.findViewById(R.id.btnSave).performClick();
        idle();
        assertTrue(saved.length() > 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertTrue(String.valueOf(next), String.valueOf(next).contains("feedback.example") || String.valueOf(next.getExtras()).contains("feedback.example"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aScreenshotThatCannotBeReadClosesThePage() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        // As on a device: bytes that are no picture decode to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Activity page = open(broken.getAbsolutePath());
        assertTrue(page.isFinishing());
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "解析图片错误"));
    }

    @Test
    public void theFeedbackTapTakesAScreenshotOfAScreenUnderABar() throws Exception {
        // A screen whose content lies below a bar (here its action bar), so the content is shorter than the
        // display, as the feedback float's tap finds it (FeedbackClickListener).
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(android.R.style.Theme_Material_Light);
        Activity screen = controller.setup().get();
        TextView text = new TextView(screen);
        text.setText("订单");
        screen.setContentView(text);
        idle();
        final File[] taken = new File[1];
        ScreenshotUtils.takeScreenshot(screen, new ScreenshotUtils.OnScreenshotCallback() {
            @Override
            public void onScreenshot(File file) {
                taken[0] = file;
            }

            @Override
            public void onScreenshotFaild(int code, String message) {
            }
        });
        idle();
        assertNotNull(taken[0]);
        assertTrue(taken[0].length() > 0);
    }

    /** Opens the page as the feedback float's tap does (PicEditActivity.launch): the screenshot's path under "screenshot". */
    private static Activity open(String path) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenshotFeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("screenshot", path);
        Activity page = Robolectric.buildActivity(ScreenshotFeedbackActivity.class, intent).setup().get();
        idle();
        return page;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
