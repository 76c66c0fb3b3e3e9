package com.alibaba.wireless.aisearch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.wireless.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.start.Seen;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** AI search: the AI search interceptors' result action opens the AI result page, whose search box shows the searched words; with the search answer it lists the offers under its search box, where a user sees them and the searched word (on a phone-sized screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AISearchResultActivityTest {

    @Test
    public void aiResultPageShowsTheSearchedWords() {
        start();
        // Both AI search interceptors start this action with the link's words and the AI tab.
        Intent intent = new Intent("android.alibaba.action.aisearch.result").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("key", "连衣裙").putExtra("extendKeywords", "红色").putExtra("verticalProductFlag", "ai_search").putExtra("tabCode", "aiSearchTab");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(AISearchResultActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        AISearchResultActivity activity = Robolectric.buildActivity(AISearchResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView words = activity.findViewById(R.id.search_Bar).findViewById(R.id.rv_extend_key);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < words.getChildCount(); i++) {
            shown.add(((TextView) words.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("连衣裙", "红色"), shown);
    }

    @Test
    public void aiResultPageShowsTheOffersAndTheSearchedWord() throws Exception {
        start();
        // The answer of the search API (examples/search-mock.json): the offer list of three a2ui cards.
        MtopMockManager.getInstance().updateConfig(JSON.parseObject(new String(Files.readAllBytes(Paths.get("examples/search-mock.json")), StandardCharsets.UTF_8)));
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{\"mtopOpen\": true}"));
        Intent intent = new Intent("android.alibaba.action.aisearch.result").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("key", "收纳篮").putExtra("verticalProductFlag", "ai_search").putExtra("tabCode", "aiSearchTab");
        AISearchResultActivity activity = Robolectric.buildActivity(AISearchResultActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 50 && findShown(root, "藤编收纳篮 带盖") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (String text : Arrays.asList("家用收纳篮 大号", "桌面收纳篮 塑料", "藤编收纳篮 带盖", "收纳篮")) {
            View view = findShown(root, text);
            assertTrue(text, view != null);
            Seen.assertSeen(view);
        }
    }

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    private static View findShown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void start() {
        // The APM stand-in follows this test's app (the start's APM task runs once a process): the result list's
        // title finds its page, whose keyword it shows, as the top activity.
        com.taobao.application.common.ApmState.INSTANCE.attach(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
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
