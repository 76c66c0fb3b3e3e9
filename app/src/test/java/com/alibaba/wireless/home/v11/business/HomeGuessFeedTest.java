package com.alibaba.wireless.home.v11.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import java.util.ArrayList;
import java.util.List;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home's first tab carries the "为你推荐" (tuijian) sub-tab; its recommendation page, laid out
 * by the answer's third layout, asks the recommendation service and shows the cards it answers.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: an earlier home start in the same sandbox leaves its first tab's saved page
// (shown before the answer, its structure kept by updates) in static caches no API clears.
@Config(instrumentedPackages = "com.alibaba.wireless.home")
public class HomeGuessFeedTest {

    @Test
    public void homeRecommendSubTabShowsTheAnsweredRecommendations() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(launcher).getNextStartedActivity();

        // The page protocol (version 2.0): three tabs, the first one's layout holding two cards and
        // the multi-tab pager with the tuijian sub-tab, and the third layout the recommendation
        // page is built from (kept as text, structure before components, as the server sends it).
        String firstTab = q("{'structure':{'root':{'type':'List','children':['card_1','card_2','sub_tabs']}},"
                + "'component':{'card_1':{'template':{'renderType':'a2ui','componentType':'home_feed_card'},'data':{'version':'v0.9',"
                + "'updateComponents':{'components':[{'id':'root','component':'Card','child':'title'},{'id':'title','component':'Text','text':'源头好货'}]}}},"
                + "'card_2':{'template':{'renderType':'a2ui','componentType':'home_feed_card'},'data':{'version':'v0.9',"
                + "'updateComponents':{'components':[{'id':'root','component':'Card','child':'title'},{'id':'title','component':'Text','text':'工厂直供'}]}}},"
                + "'sub_tabs':{'template':{'renderType':'native','componentType':'home_multi_tab_v2'},"
                + "'data':{'tabs':[{'title':'为你推荐','type':'tuijian','tabAction':'','url':'https://m.shop.example/home/rec','trackInfo':{}}]}}},"
                + "'global':{'sceneName':'home_hao_huo','pageUrl':'https://m.shop.example/home/tab1'}}");
        String third = q("{'structure':{'root':{'type':'List','children':['v8_guess_prefer_tab']}},"
                + "'component':{'v8_guess_prefer_tab':{'supportSSR':true,'template':{'renderType':'list',"
                + "'componentType':'list','dataBinding':{'param':{'params':{'scene':'index'}}}},'data':{}}}}");
        String page = q("{'cyberVersion':'2.0','parentLayout':{'structure':{'root':{'type':'Column','children':['home_tab','searchbar']}},"
                + "'component':{'home_tab':{'data':{'categoryConfig':{'items':[{'title':'推荐','url':'https://m.shop.example/home/tab1','pageId':'tab1','spmd':'tab0'},"
                + "{'title':'源头工厂','url':'https://m.shop.example/home/tab2','pageId':'tab2','spmd':'tab1'},"
                + "{'title':'跨境','url':'https://m.shop.example/home/tab3','pageId':'tab3','spmd':'tab2'}]}}},"
                + "'searchbar':{'data':{'placeholder':'搜索商品'}}},'global':{'extraInfo':{'pageType':'MultiTabB'}}},")
                + "\"prefetchPageLayout\":" + JSON.toJSONString(firstTab) + ",\"thirdLayout\":" + JSON.toJSONString(third) + "}";
        // The recommendation service answers two cards.
        StringBuilder items = new StringBuilder();
        for (String title : new String[] {"加厚卫衣 源头直发", "不锈钢水杯 一件代发"}) {
            items.append(items.length() == 0 ? "" : ",").append(q("{'template':{'renderType':'a2ui','componentType':'rec_card'},'data':{'version':'v0.9',"
                    + "'updateComponents':{'components':[{'id':'root','component':'Card','child':'title'},"
                    + "{'id':'title','component':'Text','text':'" + title + "'}]}}}"));
        }

        JSONArray mocks = new JSONArray();
        mocks.add(mock("mtop.alibaba.cbu.app.page.protocol.ssrgateway", "1.0", JSON.toJSONString(page)));
        mocks.add(mock("mtop.relationrecommend.WirelessRecommend.recommend", "2.0", "{\"items\":[" + items + "]}"));
        JSONObject config = new JSONObject();
        config.put("mockItems", mocks);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Activity activity = Robolectric.buildActivity(V5HomeActivity.class, home).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 50 && !texts.contains("不锈钢水杯 一件代发"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("为你推荐"));
        assertTrue(texts.toString(), texts.contains("加厚卫衣 源头直发") && texts.contains("不锈钢水杯 一件代发"));
    }

    private static String q(String text) {
        return text.replace('\'', '"');
    }

    private static JSONObject mock(String api, String version, String data) {
        JSONObject item = new JSONObject();
        item.put("method", api);
        item.put("params", "");
        item.put("isPreMock", true);
        item.put("mockContent", q("{'api':'" + api + "','v':'" + version + "','ret':['SUCCESS::调用成功'],'data':") + data + "}");
        return item;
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
