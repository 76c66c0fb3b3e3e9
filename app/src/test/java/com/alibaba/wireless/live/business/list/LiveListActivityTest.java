package com.alibaba.wireless.live.business.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import com.alibaba.wireless.live.business.list.mtop.LiveListTabData;
import com.alibaba.wireless.roc.store.BackupStore;
import java.util.ArrayList;
import java.util.List;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The live list asks the network for its tabs and shows them (the default tabs when the answer has none); the page opens on the tab that its link names. */
@RunWith(RobolectricTestRunner.class)
public class LiveListActivityTest {

    @Test
    public void anAnswerWithoutTabsFallsBackToTheDefaultTabsOnTheLinkedOne() throws Exception {
        start();
        JSONObject data = new JSONObject();
        data.put("success", "false");
        answer("mtop.taobao.widgetService.getJsonComponent", data);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class)
                .putExtra("URL", "https://live.m.market.example/list.html?tabId=follow");
        LiveListActivity page = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        for (int i = 0; i < 50 && pager.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> texts = new ArrayList<>();
        collect(page.findViewById(R.id.tab_layout), texts);
        assertTrue(texts.toString(), texts.contains("关注") && texts.contains("直播") && texts.contains("短视频"));
        assertEquals(3, pager.getAdapter().getCount());
        // The link's tab comes before the one that the defaults mark (直播).
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void showsTheAnsweredTabsOnTheLinkedOne() throws Exception {
        start();
        JSONArray tabs = new JSONArray();
        tabs.add(tab("hot", "热门直播", true));
        tabs.add(tab("preview", "直播预告", false));
        JSONObject model = new JSONObject();
        model.put("backgroundColor", "#FFFFFF");
        model.put("showIndicator", true);
        model.put("indicatorHeight", 3);
        model.put("tabBarHeight", 48);
        model.put("tabs", tabs);
        JSONObject data = new JSONObject();
        data.put("success", "true");
        data.put("model", model);
        answer("mtop.taobao.widgetService.getJsonComponent", data);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class)
                .putExtra("URL", "https://live.m.market.example/list.html?tabId=preview");
        LiveListActivity page = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        for (int i = 0; i < 50 && pager.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> texts = new ArrayList<>();
        collect(page.findViewById(R.id.tab_layout), texts);
        assertTrue(texts.toString(), texts.contains("热门直播") && texts.contains("直播预告"));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void keepsTheCachedTabsWhenTheAnswerHasNone() throws Exception {
        start();
        LiveListTabData cached = new LiveListTabData();
        cached.backgroundColor = "#FFFFFF";
        cached.showIndicator = true;
        cached.indicatorHeight = 3;
        cached.tabBarHeight = 48;
        cached.tabs = new ArrayList<>();
        cached.tabs.add(JSON.toJavaObject(tab("hot", "热门直播", true), LiveListTabData.TabDO.class));
        cached.tabs.add(JSON.toJavaObject(tab("preview", "直播预告", false), LiveListTabData.TabDO.class));
        BackupStore.getInstance().putCache("LiveListTabInfo", cached);
        try {
            JSONObject data = new JSONObject();
            data.put("success", "false");
            answer("mtop.taobao.widgetService.getJsonComponent", data);

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class)
                    .putExtra("URL", "https://live.m.market.example/list.html?tabId=preview");
            LiveListActivity page = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
            ViewPager pager = page.findViewById(R.id.view_pager);
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> texts = new ArrayList<>();
            collect(page.findViewById(R.id.tab_layout), texts);
            assertTrue(texts.toString(), texts.contains("热门直播") && texts.contains("直播预告"));
            assertEquals(2, pager.getAdapter().getCount());
        } finally {
            BackupStore.getInstance().clearCache("LiveListTabInfo");
        }
    }

    private static JSONObject tab(String id, String title, boolean selected) {
        JSONObject tab = new JSONObject();
        tab.put("tabId", id);
        tab.put("title", title);
        tab.put("titleColor", "#000000");
        tab.put("selectedTitleColor", "#FF0000");
        tab.put("titleFontSize", 16);
        tab.put("selected", selected);
        tab.put("dsId", -1);
        tab.put("renderType", "h5");
        tab.put("url", "https://live.m.market.example/" + id + ".html");
        return tab;
    }

    /** The start: consent runs the launch tasks that set the network up. */
    private static void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the call by the app's mock filter, as the start runner's mock file does. */
    private static void answer(String api, JSONObject data) {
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
        JSONArray rules = new JSONArray();
        rules.add(rule);
        JSONObject config = new JSONObject();
        config.put("mockItems", rules);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static void collect(View view, List<String> texts) {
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
