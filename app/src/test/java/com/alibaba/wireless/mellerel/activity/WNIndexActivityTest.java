package com.alibaba.wireless.mellerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.buyerorder.activity.BuyerOrderListActivity;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.start.Seen;
import java.time.Duration;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The shop index: the shop's page opens on the seller that its link names and shows, where a user sees them, the company name and the shop's years (the year tip) that the shop data answers for the seller's icons; its tool bar's menu opens the buyer's orders; its tabs show even when the menu gives a tab no active colour. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class WNIndexActivityTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theShopShowsItsCompanyNameAndYearsAndItsMenuOpensTheOrders() throws Exception {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The shop data call answers the icon part (data type MellerelIcon) with the company.
        JSONObject answer = new JSONObject();
        answer.put("api", "mtop.1688.shop.data.get");
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject("{\"dataType\": \"MellerelIcon\", \"content\": {\"companyName\": \"Hangzhou Shop Co\", \"companyId\": \"c1\", \"tp\": true, \"tpYear\": \"3\"}}"));
        JSONObject item = new JSONObject();
        item.put("method", "mtop.1688.shop.data.get");
        item.put("params", "icon");
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(item)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Intent intent = new Intent().putExtra("URL", "https://winport.m.1688.com/page/index.html?memberId=seller1");
        Activity page = Robolectric.buildActivity(WNIndexActivity.class, intent).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 40 && !texts.contains("Hangzhou Shop Co"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            collect(page.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("Hangzhou Shop Co"));
        Seen.assertSeen(find(page.getWindow().getDecorView(), "Hangzhou Shop Co"));
        TextView year = page.findViewById(R.id.widget_wn_index_flag_icon_year);
        assertTrue(String.valueOf(year.getText()), year.getText().toString().contains("3"));
        Seen.assertSeen(year);

        // The tool bar's more button opens its menu; its orders entry opens the buyer's order list.
        page.findViewById(R.id.widget_wn_navigator_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View orders = find(menu.getContentView().getRootView(), "我的订单");
        while (!(orders.getParent() instanceof ListView)) {
            orders = (View) orders.getParent();
        }
        ListView list = (ListView) orders.getParent();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened before
        }
        list.performItemClick(orders, list.getPositionForView(orders), list.getItemIdAtPosition(list.getPositionForView(orders)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyerOrderListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    @Test
    public void theShopVideoWithOnlyAnHdUrlGetsItsPlayer() throws Exception {
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The shop's sign (data type MellerelHead) arrives first; then the sign video call (appName
        // signVideo) answers a video that has an "hd" url but no "sd" one.
        JSONArray items = new JSONArray();
        String[][] answers = {
                {"MellerelHead", "{\"content\": {\"memberId\": \"seller1\", \"loginId\": \"seller\"}}"},
                {"signVideo", "{\"content\": {\"video\": {\"name\": \"Shop video\", \"urls\": {\"hd\": \"https://video.example/shop.mp4\"}}}}"}};
        for (String[] each : answers) {
            JSONObject answer = new JSONObject();
            answer.put("api", "mtop.1688.shop.data.get");
            answer.put("v", "1.0");
            answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
            answer.put("data", JSON.parseObject(each[1]));
            JSONObject item = new JSONObject();
            item.put("method", "mtop.1688.shop.data.get");
            item.put("params", each[0]);
            item.put("isPreMock", true);
            item.put("mockContent", answer.toJSONString());
            items.add(item);
        }
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Intent intent = new Intent().putExtra("URL", "https://winport.m.1688.com/page/index.html?memberId=seller1");
        WNIndexActivity page = Robolectric.buildActivity(WNIndexActivity.class, intent).setup().get();
        // Once the video has arrived, the end of the pull-down animation builds the player into
        // the page's video container.
        ViewGroup container = page.findViewById(R.id.activity_wn_home_sign_video_container);
        for (int i = 0; i < 40 && container.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            page.onAnimationEnd();
        }
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void theShopTabsShowWhenTheFirstTabHasNoActiveColour() throws Exception {
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The shop's menu (data type MellerelMenu) has one tab whose options give a normal colour
        // but no active colour.
        JSONObject answer = new JSONObject();
        answer.put("api", "mtop.1688.shop.data.get");
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject("{\"dataType\": \"MellerelMenu\", \"content\": {\"subs\": [{\"name\": \"店铺首页\", \"action\": {\"name\": \"店铺首页\", \"uri\": \"https://winport.m.1688.com/page/home.html\", \"options\": {\"normalColor\": \"#333333\"}}}]}}"));
        JSONObject item = new JSONObject();
        item.put("method", "mtop.1688.shop.data.get");
        item.put("params", "MellerelMenu");
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(item)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Intent intent = new Intent().putExtra("URL", "https://winport.m.1688.com/page/index.html?memberId=seller1");
        Activity page = Robolectric.buildActivity(WNIndexActivity.class, intent).setup().get();
        View tabs = page.findViewById(R.id.activity_wn_home_tab_layout);
        for (int i = 0; i < 40 && find(tabs, "店铺首页") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View title = find(tabs, "店铺首页");
        assertTrue("no tab titled 店铺首页", title != null);
        Seen.assertSeen(title);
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
