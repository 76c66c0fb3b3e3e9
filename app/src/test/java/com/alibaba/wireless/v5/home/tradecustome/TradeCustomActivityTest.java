package com.alibaba.wireless.v5.home.tradecustome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The home's channel subscriptions (v5): the channels the user follows are listed in the order the network keeps them, the others below; with no answer the page shows its no-data view. */
@RunWith(RobolectricTestRunner.class)
public class TradeCustomActivityTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void followedChannelsComeFirstInTheirOrder() {
        start();
        JSONArray items = new JSONArray();
        items.add(rule("mtop.alibaba.SubscribeInfoService.getSubscribeInfo", "{\"entity\": \"3,1\"}"));
        items.add(rule("mtop.alibaba.SubscribeInfoService.getEntityInfo", "{\"result\": ["
                + "{\"id\": \"1\", \"entityName\": \"女装\"}, {\"id\": \"2\", \"entityName\": \"男装\"}, {\"id\": \"3\", \"entityName\": \"童装\"}]}"));
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        List<String> texts = texts(show());
        assertTrue(texts.toString(), texts.contains("童装") && texts.contains("女装") && texts.contains("男装"));
        assertTrue(texts.toString(), texts.indexOf("童装") < texts.indexOf("女装") && texts.indexOf("女装") < texts.indexOf("男装"));
    }

    @Test
    public void withoutAnAnswerTheNoDataViewShows() {
        start();
        MtopMockManager.getInstance().clear();
        Activity activity = show();
        assertTrue(activity.findViewById(R.id.v5_try_btn_nodata).isShown());
        assertEquals(Arrays.asList("Retry", "All", "Nothing here yet"), texts(activity));
    }

    @Test
    public void anAnswerWithoutItsDataShowsTheNoDataView() throws InterruptedException {
        start();
        // Frames wait for the clock, so a loading view left spinning fails here instead of hanging.
        ShadowChoreographer.setPaused(true);
        JSONArray items = new JSONArray();
        items.add(rule("mtop.alibaba.SubscribeInfoService.getSubscribeInfo", "{\"entity\": \"1\"}"));
        items.add(rule("mtop.alibaba.SubscribeInfoService.getEntityInfo", "null"));
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Activity activity = Robolectric.buildActivity(TradeCustomActivity.class).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.findViewById(R.id.v5_try_btn_nodata).isShown());
    }

    private static Activity show() {
        Activity activity = Robolectric.buildActivity(TradeCustomActivity.class).setup().get();
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static JSONObject rule(String api, String data) {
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
        return item;
    }

    private static void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
