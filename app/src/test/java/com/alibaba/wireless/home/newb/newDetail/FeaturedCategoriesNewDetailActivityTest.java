package com.alibaba.wireless.home.newb.newDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import mock.MtopMockManager;
import org.junit.After;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.nav.Navn;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The featured-offer recommendation page: its link, routed as the app's link handler routes it, opens the page on the link's offer and shows the cards the network answers; with none it hands over to the offer's plain detail page. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedCategoriesNewDetailActivityTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theFeaturedLinkOpensThePageOnItsOfferWithTheAnsweredCards() throws Exception {
        Application app = start();
        // The recommendation call answers two cards.
        JSONObject answer = new JSONObject();
        answer.put("api", "mtop.alibaba.cbu.newd.mainpurchasing.recommend");
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject("{\"nextFeedsQueryParam\": {\"pageNo\": 2}, \"items\": [" + card("源头好货 纯棉T恤") + ", " + card("工厂直供 保温杯") + "]}"));
        JSONObject item = new JSONObject();
        item.put("method", "mtop.alibaba.cbu.newd.mainpurchasing.recommend");
        item.put("params", "");
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(item)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Navn.from(app).to(Uri.parse("https://featured.categories.newdetail.m.shop.example/index.html?offerId=654321&scene=hot"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeaturedCategoriesNewDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("android.alibaba.action.featured.categories.newdetail", intent.getAction());
        assertEquals("654321", intent.getStringExtra("offerId"));
        assertEquals("hot", intent.getStringExtra("scene"));

        FeaturedCategoriesNewDetailActivity page = Robolectric.buildActivity(FeaturedCategoriesNewDetailActivity.class, intent).setup().get();
        assertEquals("654321", NewDPageParamModel.Companion.fromActivity(page).getOfferId());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 30 && !texts.contains("工厂直供 保温杯"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            collect(page.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("源头好货 纯棉T恤") && texts.contains("工厂直供 保温杯"));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void withNoCardsThePageHandsOverToTheOffersDetail() throws Exception {
        Application app = start();
        Intent intent = new Intent("android.alibaba.action.featured.categories.newdetail");
        intent.putExtra("offerId", "654321");
        FeaturedCategoriesNewDetailActivity page = Robolectric.buildActivity(FeaturedCategoriesNewDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 30 && !page.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(page.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        // The detail link goes to the web container, which takes it as its URL extra.
        assertTrue(String.valueOf(next), next != null && String.valueOf(next.getStringExtra("URL")).contains("offerId=654321"));
    }

    private static Application start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        return app;
    }

    private static String card(String title) {
        return "{\"template\": {\"renderType\": \"a2ui\", \"componentType\": \"newd_feed_card\"}, \"data\": {\"version\": \"v0.9\", \"updateComponents\": {\"components\": ["
                + "{\"id\": \"root\", \"component\": \"Card\", \"child\": \"title\"}, {\"id\": \"title\", \"component\": \"Text\", \"text\": \"" + title + "\"}]}}}";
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
