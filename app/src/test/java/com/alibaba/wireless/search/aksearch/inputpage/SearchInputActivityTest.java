package com.alibaba.wireless.search.aksearch.inputpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The search input: with the scenes that the network answers, a typed word searched opens the result page for that word in the answered scene; an empty box searches nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchInputActivityTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void aTypedWordOpensItsResultPage() {
        Activity input = open(true);
        ((EditText) input.findViewById(R.id.et_search_input_edit)).setText("纯棉T恤");
        input.findViewById(R.id.btn_search_input_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent result = shadowOf(input).getNextStartedActivity();
        assertNotNull(result);
        // The result page's link, with the word and the answered scene's tab.
        assertEquals("android.alibaba.action.search.quick.search", result.getAction());
        assertEquals("纯棉T恤", result.getStringExtra("key"));
        Uri uri = Uri.parse(result.getStringExtra("URL"));
        assertEquals("search.m.1688.com", uri.getHost());
        assertEquals("纯棉T恤", uri.getQueryParameter("key"));
        assertEquals("productTab", uri.getQueryParameter("tabCode"));
    }

    @Test
    public void anEmptyBoxSearchesNothing() {
        Activity input = open(true);
        ((EditText) input.findViewById(R.id.et_search_input_edit)).setText("");
        input.findViewById(R.id.btn_search_input_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(input).getNextStartedActivity());
        assertTrue(!input.isFinishing());
    }

    /** The start, then the input page as the home's search box opens it (its action), its scenes answered or not. */
    private static Activity open(boolean answered) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        MtopMockManager.getInstance().clear();
        if (answered) {
            JSONObject page = JSON.parseObject("{\"selectedPosition\": 0, \"tabs\": [{\"searchScenePageName\": \"商品\", \"tabCode\": \"productTab\", \"verticalProductFlag\": \"wapmarket\", \"imageSearchUrl\": \"\"}]}");
            JSONObject data = new JSONObject();
            data.put("page", page);
            JSONObject answer = new JSONObject();
            answer.put("api", "mtop.relationrecommend.wirelessrecommend.recommend");
            answer.put("v", "2.0");
            answer.put("ret", new JSONArray(java.util.Collections.singletonList("SUCCESS::调用成功")));
            answer.put("data", data);
            JSONObject item = new JSONObject();
            item.put("method", "mtop.relationrecommend.wirelessrecommend.recommend");
            item.put("params", "");
            item.put("isPreMock", true);
            item.put("mockContent", answer.toJSONString());
            JSONObject config = new JSONObject();
            config.put("mockItems", new JSONArray(java.util.Collections.singletonList(item)));
            MtopMockManager.getInstance().updateConfig(config);
            JSONObject open = new JSONObject();
            open.put("mtopOpen", true);
            MtopMockManager.getInstance().updateConfig(open);
        }
        Intent intent = new Intent("android.alibaba.action.search.ak.input");
        Activity input = Robolectric.buildActivity(SearchInputActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(input.findViewById(R.id.et_search_input_edit).isShown());
        return input;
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
