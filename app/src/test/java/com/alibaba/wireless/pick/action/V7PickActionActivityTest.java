package com.alibaba.wireless.pick.action;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.pick.eventcenter.MoreActionClickEvent;
import java.time.Duration;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowToast;

/** A pick card's "more" sheet: the card's tap lists the card's actions, and the chosen one is carried out for that feed (hiding it). */
@RunWith(RobolectricTestRunner.class)
public class V7PickActionActivityTest {

    private LauncherActivity launcher;

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @After
    public void clearMocks() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theChosenActionIsCarriedOutForTheCard() throws Exception {
        mock("mtop.alibaba.wireless.hetu.commonShieldFeeds", "{\"success\": true}");
        JSONObject card = JSON.parseObject("{\"feedId\": 7, \"shieldArgs\": \"s7\", \"actions\": ["
                + "{\"actionKey\": \"deleteFeeds\", \"actionName\": \"Delete\"},"
                + "{\"actionKey\": \"shieldFeeds\", \"actionName\": \"Hide this feed\"}]}");
        // The card's "more" tap, as the card template hands it to the pick_more_event handler.
        new MoreActionClickEvent().handleEvent(new View(launcher), "pick_more_event", null, card, null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        V7PickActionActivity sheet = Robolectric.buildActivity(V7PickActionActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = sheet.getWindow().getDecorView();
        assertNotNull(find(root, "Delete"));

        find(root, "Hide this feed").performClick();
        for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The app's toast shows its words in its own view.
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "屏蔽成功"));
    }

    private static void mock(String api, String data) {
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
        JSONArray items = new JSONArray();
        items.add(item);
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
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
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
