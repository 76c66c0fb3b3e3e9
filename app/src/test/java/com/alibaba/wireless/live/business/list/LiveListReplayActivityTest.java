package com.alibaba.wireless.live.business.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The live replays page: titled for replays, it shows one tab for each replay category that the network answers; with no category it shows its no-data view. */
@RunWith(RobolectricTestRunner.class)
public class LiveListReplayActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theAnsweredCategoriesAreTheTabs() throws Exception {
        mock("{\"resourceId\": \"r1\", \"tabConfig\": [{\"resourceId\": \"r1\", \"name\": \"服装回放\"}, {\"resourceId\": \"r2\", \"name\": \"家居回放\"}]}");
        Activity page = open();
        ViewPager pager = page.findViewById(R.id.live_list_pager);
        List<String> texts = texts(page.findViewById(R.id.live_list_tab));
        assertTrue(texts.toString(), texts.contains("服装回放") && texts.contains("家居回放"));
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(texts(page.findViewById(R.id.title_bar)).contains("精彩回放"));
    }

    @Test
    public void withNoCategoryThePageShowsItsNoDataView() throws Exception {
        mock("{\"tabConfig\": []}");
        Activity page = open();
        assertEquals(0, ((ViewPager) page.findViewById(R.id.live_list_pager)).getAdapter().getCount());
        List<String> texts = texts(page.findViewById(R.id.commonview));
        assertTrue(texts.toString(), texts.contains("Retry"));
    }

    /** Opens the page as the live list's "more replays" link does. */
    private static Activity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveListReplayActivity.class)
                .putExtra("resourceId", "r0").putExtra("type", LiveListPreActivity.REPLAY);
        Activity page = Robolectric.buildActivity(LiveListReplayActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return page;
    }

    private static void mock(String data) {
        String api = "mtop.1688.wbc.wirelessliveservice.replaytabconfig";
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject(data));
        JSONObject item = new JSONObject();
        item.put("method", api);
        item.put("params", "");
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(item)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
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
