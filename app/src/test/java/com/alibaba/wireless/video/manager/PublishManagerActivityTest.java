package com.alibaba.wireless.video.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import java.util.Collections;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The seller's video publish manager: its two tabs, and the seller's video statistics that the network answers (views, add-to-cart count, period) in place of the guide header; without them the guide shows. */
@RunWith(RobolectricTestRunner.class)
public class PublishManagerActivityTest {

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
    public void theAnsweredStatisticsReplaceTheGuide() throws Exception {
        mock("{\"showStatisticsData\": true, \"watchAmount\": \"1.2万\", \"addShoppingCartAmount\": \"356\", \"timeDesc\": \"近7天数据\"}");
        Activity page = open();
        ViewPager pager = page.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("内容发布", pager.getAdapter().getPageTitle(0));
        assertEquals("短视频管理", pager.getAdapter().getPageTitle(1));
        assertEquals(View.GONE, page.findViewById(R.id.header_lay1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.header_lay2).getVisibility());
        assertEquals("1.2万", text(page, R.id.watch_num));
        assertEquals("356", text(page, R.id.guide_num));
        assertEquals("近7天数据", text(page, R.id.timeDesc));
    }

    @Test
    public void withoutStatisticsTheGuideShows() throws Exception {
        mock("{\"showStatisticsData\": false, \"watchAmount\": \"1.2万\"}");
        Activity page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.header_lay1).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.header_lay2).getVisibility());
    }

    private static Activity open() throws InterruptedException {
        Activity page = Robolectric.buildActivity(PublishManagerActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(!page.isFinishing());
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void mock(String data) {
        String api = "mtop.alibaba.wireless.origin.shortvideo.statisticsData";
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
