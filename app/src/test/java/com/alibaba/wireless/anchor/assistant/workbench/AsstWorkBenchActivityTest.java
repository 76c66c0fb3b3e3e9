package com.alibaba.wireless.anchor.assistant.workbench;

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
import org.robolectric.shadows.ShadowDialog;

/** The assistant's workbench, as the live list's workbench button opens it: the account and the lives that the network answers. */
@RunWith(RobolectricTestRunner.class)
public class AsstWorkBenchActivityTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theAccountAndItsLivesAreListed() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();

        String api = "mtop.alibaba.wireless.assistlive.assistWorkBench";
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject("{\"assistUserModel\": {\"loginId\": \"assist01\", \"mainCompany\": \"杭州某某贸易\"},"
                + " \"livingFeedList\": [{\"feedId\": \"9\", \"userId\": \"7\", \"title\": \"春季新品直播\", \"viewNum\": 12}]}"));
        JSONObject item = new JSONObject();
        item.put("method", api);
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(item)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Activity page = Robolectric.buildActivity(AsstWorkBenchActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 40 && !texts.contains("春季新品直播"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(page.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("直播协助台") && texts.contains("assist01") && texts.contains("杭州某某贸易"));
        assertTrue(texts.toString(), texts.contains("春季新品直播") && texts.contains("12观看"));
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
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
