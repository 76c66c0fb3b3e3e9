package com.alibaba.wireless.melvitro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.util.BizConfigManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The assistant, opened by its link (the nav_url that the app's navigation gives it): it takes its business and scene from the link and shows its question bar. */
@RunWith(RobolectricTestRunner.class)
public class AiInOneActivityTest {

    @Test
    public void theLinkSetsTheBusinessAndTheQuestionBarShows() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();

        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), AiInOneActivity.class);
        intent.putExtra("nav_url", "https://ai.example/aiinone.html?bizType=AIBuyer&sceneName=pegasus_1001&showHistory=false");
        ShadowChoreographer.setPaused(true);
        AiInOneActivity page = Robolectric.buildActivity(AiInOneActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("AIBuyer", BizConfigManager.INSTANCE.getBizType());
        assertEquals("pegasus_1001", BizConfigManager.INSTANCE.getSceneName());
        assertEquals(false, BizConfigManager.INSTANCE.isShowHistory());
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("向我提问"));
    }

    @Test
    public void enterOnAnEmptyQuestionDoesNotBlockTheNextEnterSend() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();

        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), AiInOneActivity.class);
        intent.putExtra("nav_url", "https://ai.example/aiinone.html?bizType=AIBuyer&sceneName=pegasus_1001&showHistory=false");
        ShadowChoreographer.setPaused(true);
        AiInOneActivity page = Robolectric.buildActivity(AiInOneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EditText input = page.findViewById(R.id.bottom_bar_input_edittext_focus);

        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        input.setText("你好");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", input.getText().toString());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
