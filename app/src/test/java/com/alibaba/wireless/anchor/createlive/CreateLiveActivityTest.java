package com.alibaba.wireless.anchor.createlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import java.util.List;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating a live: a live that the anchor announced for today closes the create page and says when it starts; a room still running asks whether to resume it. */
@RunWith(RobolectricTestRunner.class)
public class CreateLiveActivityTest {

    private static final String PRE_FEED = "mtop.1688.wbc.wirelessliveservice.queryprefeed";
    private static final String LIVE_FEED = "mtop.1688.wbc.wirelessliveservice.getlivefeed";

    private final JSONArray rules = new JSONArray();

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void aLiveAnnouncedForTodayClosesThePageWithItsTime() throws Exception {
        start();
        JSONObject preFeed = new JSONObject();
        preFeed.put("consumableFeed", true);
        preFeed.put("hasPreFeed", true);
        JSONObject model = new JSONObject();
        model.put("startTime", "2026-12-16 20:30:00");
        preFeed.put("preFeedModel", model);
        answer(PRE_FEED, preFeed);

        CreateLiveActivity page = open();
        assertTrue(page.isFinishing());
        assertEquals("您今天20:30的直播即将开始，请点击下方对应预告开启", toast());
    }

    @Test
    public void aRoomStillRunningAsksToResumeIt() throws Exception {
        start();
        JSONObject preFeed = new JSONObject();
        preFeed.put("consumableFeed", false);
        preFeed.put("hasPreFeed", false);
        answer(PRE_FEED, preFeed);
        JSONObject liveFeed = new JSONObject();
        JSONObject result = new JSONObject();
        result.put("success", true);
        liveFeed.put("resultModel", result);
        JSONObject room = new JSONObject();
        room.put("status", 3);
        liveFeed.put("liveVideoDO", room);
        JSONObject feed = new JSONObject();
        feed.put("loginId", "seller1");
        liveFeed.put("feedModel", feed);
        answer(LIVE_FEED, liveFeed);

        CreateLiveActivity page = open();
        assertTrue(!page.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("您的账号[seller1]有正在进行中的直播，现在恢复吗?"));
        assertTrue(texts.toString(), texts.contains("恢复"));
    }

    @Test
    public void aLongPasteIntoTheTitleIsCutToItsLimit() throws Exception {
        start();
        JSONObject preFeed = new JSONObject();
        preFeed.put("consumableFeed", false);
        preFeed.put("hasPreFeed", false);
        answer(PRE_FEED, preFeed);

        EditText title = open().findViewById(R.id.add_title_edit);
        title.setText("12345");
        title.setSelection(5);
        StringBuilder paste = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            paste.append((char) ('a' + i % 26));
        }
        title.getText().insert(5, paste);
        assertEquals("12345abcdefghij", title.getText().toString());
    }

    /** Opens the page and lets its check of the anchor's feeds (run off the main thread) answer. */
    private static CreateLiveActivity open() throws Exception {
        CreateLiveActivity page = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    /** Answers an api by the app's mock filter, as the start runner's mock file does. */
    private void answer(String api, JSONObject data) {
        JSONObject content = new JSONObject();
        content.put("api", api);
        content.put("v", "1.0");
        content.put("ret", new JSONArray(java.util.Collections.singletonList("SUCCESS::调用成功")));
        content.put("data", data);
        JSONObject rule = new JSONObject();
        rule.put("method", api);
        rule.put("params", "");
        rule.put("isPreMock", true);
        rule.put("mockContent", content.toJSONString());
        rules.add(rule);
        JSONObject config = new JSONObject();
        config.put("mockItems", rules);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static String toast() {
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            List<String> texts = new ArrayList<>();
            collect(ShadowToast.getLatestToast().getView(), texts);
            return texts.isEmpty() ? null : texts.get(0);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View agree = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        agree.performClick();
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
