package com.alibaba.wireless.detail.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.CommentStoreModel;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The offer's reviews, opened from the detail page's comment card: the store's average rating, the reviews with content that the network answers, and the tabs' counts. */
@RunWith(RobolectricTestRunner.class)
public class OfferCommentActivityTest {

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
    public void theReviewsWithContentAreListedWithTheTabCounts() throws Exception {
        // The reviews with content (the first tab) and all reviews (haveContent 2, the second tab).
        JSONArray items = new JSONArray();
        items.add(item("\"havecontent\":\"2\"", "{\"model\": {\"contentNum\": 2, \"totalNum\": 3, \"commentList\": ["
                + "{\"id\": 3, \"raterUserNick\": \"buyer3\", \"content\": \"\", \"gmtPublished\": \"2026-12-03\", \"starLevel\": 5}]}}"));
        items.add(item("", "{\"model\": {\"contentNum\": 2, \"totalNum\": 3, \"commentList\": ["
                + "{\"id\": 1, \"raterUserNick\": \"buyer1\", \"content\": \"质量很好\", \"gmtPublished\": \"2026-12-01\", \"starLevel\": 5},"
                + "{\"id\": 2, \"raterUserNick\": \"buyer2\", \"content\": \"发货快\", \"gmtPublished\": \"2026-12-02\", \"starLevel\": 4,"
                + " \"explanation\": \"谢谢惠顾\"}]}}"));
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        // The detail page's comment card passes the offer's store info.
        CommentStoreModel store = new CommentStoreModel();
        store.setOfferId(101L);
        store.setUserId(7L);
        store.setRateAverageStarLevel(4.5f);
        Intent intent = new Intent().putExtra("EXTRA_STORE_INFO", store);
        Activity page = Robolectric.buildActivity(OfferCommentActivity.class, intent).setup().get();

        List<String> texts = rows(page, "质量很好");
        assertTrue(texts.toString(), texts.contains("4.5") && texts.contains("有评价内容(2)") && texts.contains("全部评价(3)"));
        assertTrue(texts.toString(), texts.contains("buyer1") && texts.contains("buyer2") && texts.contains("发货快"));
        assertTrue(texts.toString(), texts.contains("[卖家回复] : 谢谢惠顾") && !texts.contains("buyer3"));

        // The second tab asks for all reviews and lists them instead.
        View tab = find(page.getWindow().getDecorView(), "全部评价(3)");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        texts = rows(page, "buyer3");
        assertTrue(texts.toString(), !texts.contains("buyer1"));
    }

    private static JSONObject item(String params, String data) {
        String api = "com.alibaba.shared.rate.service.rate.MtopRateService.queryOfferRateList";
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject(data));
        JSONObject item = new JSONObject();
        item.put("method", api);
        item.put("params", params);
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        return item;
    }

    /** The texts of the list's header and rows as its adapter makes them, once the text is among them. */
    private static List<String> rows(Activity page, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 40 && !texts.contains(text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            ListView list = listView(page.getWindow().getDecorView());
            ListAdapter adapter = list.getAdapter();
            for (int j = 0; j < adapter.getCount(); j++) {
                collect(adapter.getView(j, null, list), texts);
            }
        }
        assertTrue(texts.toString(), texts.contains(text));
        return texts;
    }

    private static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
