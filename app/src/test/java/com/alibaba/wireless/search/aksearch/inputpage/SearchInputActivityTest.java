package com.alibaba.wireless.search.aksearch.inputpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.nav.Navn;
import java.util.Collections;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Text search: the search link opens the input page with the tabs the network answers; a typed keyword goes to the result link of the selected tab, an empty search asks for a keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchInputActivityTest {

    @Test
    public void typedKeywordGoesToTheResults() {
        start();
        // The network stand-in answers the input page's request with one tab, the goods scene.
        JSONObject page = JSON.parseObject("{\"selectedPosition\": 0, \"tabs\": [{\"name\": \"商品\", \"tabCode\": \"productTab\", \"verticalProductFlag\": \"wapmarket\"}]}");
        mock("mtop.relationrecommend.wirelessrecommend.recommend", page);
        Navn.from(RuntimeEnvironment.getApplication()).to(Uri.parse("http://search.m.market.example/input/index.htm"));
        Intent input = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(input, 0);
        assertEquals(SearchInputActivity.class.getName(), target.activityInfo.name);
        input.setClassName(target.activityInfo.packageName, target.activityInfo.name);

        SearchInputActivity activity = Robolectric.buildActivity(SearchInputActivity.class, input).setup().get();
        idle();
        EditText box = activity.findViewById(R.id.et_search_input_edit);
        box.setText("连衣裙");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        // The goods tab sends the keyword to the search result link, which the search route turns
        // into the quick-search result intent.
        Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.alibaba.action.search.quick.search", results.getAction());
        assertEquals("连衣裙", results.getStringExtra("key"));
        assertEquals("productTab", results.getStringExtra("tabCode"));
        assertEquals("from_input", results.getStringExtra("fromWhere"));
    }

    @Test
    public void theAiSearchLinkOpensTheAiPageOnce() {
        start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navn.from(host).to(Uri.parse("http://search.m.market.example/ai/index.htm?key=%E8%BF%9E%E8%A1%A3%E8%A3%99"));
        idle();

        Intent ai = shadowOf(host).getNextStartedActivity();
        assertEquals("android.alibaba.action.search.ai2.search", ai.getAction());
        assertEquals("连衣裙", ai.getStringExtra("key"));
        // The search route has opened the AI page itself, so no other page opens for the link.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anEmptySearchAsksForAKeyword() {
        start();
        mock("mtop.relationrecommend.wirelessrecommend.recommend", JSON.parseObject("{\"selectedPosition\": 0, \"tabs\": [{\"name\": \"商品\", \"tabCode\": \"productTab\"}]}"));
        Intent input = new Intent("android.alibaba.action.search.ak.input").setClass(RuntimeEnvironment.getApplication(), SearchInputActivity.class);
        SearchInputActivity activity = Robolectric.buildActivity(SearchInputActivity.class, input).setup().get();
        idle();

        ((EditText) activity.findViewById(R.id.et_search_input_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();

        assertNotNull(find(ShadowToast.getLatestToast().getView(), "请输入您要搜索的关键词"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSearchOfOnlySpacesAsksForAKeyword() {
        start();
        mock("mtop.relationrecommend.wirelessrecommend.recommend", JSON.parseObject("{\"selectedPosition\": 0, \"tabs\": [{\"name\": \"商品\", \"tabCode\": \"productTab\"}]}"));
        Intent input = new Intent("android.alibaba.action.search.ak.input").setClass(RuntimeEnvironment.getApplication(), SearchInputActivity.class);
        SearchInputActivity activity = Robolectric.buildActivity(SearchInputActivity.class, input).setup().get();
        idle();

        EditText box = activity.findViewById(R.id.et_search_input_edit);
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();

        // Spaces alone are no keyword: the page asks for one and starts no search.
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "请输入您要搜索的关键词"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theSearchButtonAsksForAKeywordThenSearchesIt() {
        start();
        mock("mtop.relationrecommend.wirelessrecommend.recommend", JSON.parseObject("{\"selectedPosition\": 0, \"tabs\": [{\"name\": \"商品\", \"tabCode\": \"productTab\"}]}"));
        Intent input = new Intent("android.alibaba.action.search.ak.input").setClass(RuntimeEnvironment.getApplication(), SearchInputActivity.class);
        SearchInputActivity activity = Robolectric.buildActivity(SearchInputActivity.class, input).setup().get();
        idle();
        // The button that a user sees with its word, as the start runner taps it.
        View button = find(activity.getWindow().getDecorView(), "搜索");
        assertEquals(R.id.btn_search_input_search, button.getId());

        button.performClick();
        idle();
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "请输入您要搜索的关键词"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_search_input_edit)).setText("收纳篮");
        button.performClick();
        idle();
        assertEquals("收纳篮", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("key"));
    }

    private static void mock(String api, JSONObject page) {
        JSONObject data = new JSONObject();
        data.put("page", page);
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "2.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", data);
        JSONObject rule = new JSONObject();
        rule.put("method", api);
        rule.put("params", "");
        rule.put("isPreMock", true);
        rule.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(rule)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static void idle() {
        for (int i = 0; i < 40; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void start() {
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
