package com.alibaba.wireless.anchor.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a live notice: a notice without its cover photo is not sent; the page asks for the cover first and stays open. */
@RunWith(RobolectricTestRunner.class)
public class PublishNoticeActivityTest {

    @Test
    public void aNoticeWithoutItsCoverAsksForTheCover() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();

        // As the anchor's publish page opens it.
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), PublishNoticeActivity.class);
        intent.putExtra(PublishNoticeActivity.GRADE, 1);
        intent.putExtra(PublishNoticeActivity.STREAMER_TYPE, 0);
        intent.putExtra(PublishNoticeActivity.DOMAIN_READY, true);
        PublishNoticeActivity page = Robolectric.buildActivity(PublishNoticeActivity.class, intent).setup().get();
        page.findViewById(R.id.create_live_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请为直播拍摄封面", toast());
        assertFalse(page.isFinishing());
    }

    private static String toast() {
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            List<String> texts = new ArrayList<>();
            collect(ShadowToast.getLatestToast().getView(), texts);
            if (!texts.isEmpty()) {
                return texts.get(0);
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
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
