package com.alibaba.wireless.live.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The live room search: a room number that the network finds opens the room's link; one that it doesn't find shows the answer's error and opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class LiveSearchActivityTest {

    private static final String API = "mtop.alibaba.wireless.live.findLivingFeedByHouseNo";

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void aFoundRoomOpensItsLink() throws Exception {
        start();
        JSONObject data = new JSONObject();
        data.put("targetUrl", "https://live.m.market.example/room.html?houseNo=8866");
        answer("SUCCESS::调用成功", data);

        Application app = RuntimeEnvironment.getApplication();
        search("8866");
        Intent room = shadowOf(app).getNextStartedActivity();
        assertNotNull(room);
        assertEquals("https://live.m.market.example/room.html?houseNo=8866", room.getStringExtra("URL"));
    }

    @Test
    public void anUnknownRoomShowsTheAnswersError() throws Exception {
        start();
        answer("FAIL_BIZ_NO_HOUSE::房间号不存在", new JSONObject());

        Application app = RuntimeEnvironment.getApplication();
        search("0000");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // The app's toast is a view of its own.
        List<String> toast = new ArrayList<>();
        collect(ShadowToast.getLatestToast().getView(), toast);
        assertEquals(Collections.singletonList("房间号不存在"), toast);
    }

    @Test
    public void anAnswerWithoutDataShowsItsMessage() throws Exception {
        start();
        answer("SUCCESS::调用成功", null);

        Application app = RuntimeEnvironment.getApplication();
        search("0000");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
        List<String> toast = new ArrayList<>();
        collect(ShadowToast.getLatestToast().getView(), toast);
        assertEquals(Collections.singletonList("调用成功"), toast);
    }

    private static void search(String houseNo) throws Exception {
        LiveSearchActivity page = Robolectric.buildActivity(LiveSearchActivity.class, new Intent()).setup().get();
        ((EditText) page.findViewById(R.id.live_search_input)).setText(houseNo);
        page.findViewById(R.id.live_search_submit).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Answers the search call by the app's mock filter, as the start runner's mock file does. */
    private static void answer(String ret, JSONObject data) {
        JSONObject content = new JSONObject();
        content.put("api", API);
        content.put("v", "1.0");
        content.put("ret", new JSONArray(Collections.singletonList(ret)));
        content.put("data", data);
        JSONObject rule = new JSONObject();
        rule.put("method", API);
        rule.put("params", "");
        rule.put("isPreMock", true);
        rule.put("mockContent", content.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(rule)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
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
