package com.alibaba.wireless.favorite.offer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.fragment.FavoriteOfferFragment;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.start.Seen;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Favourite offers: the offers that the favourites answer names are listed with their names and prices (bound through the list's MVVM layouts), under the title bar whose back, search and more show their words (on a phone-sized screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class FavoriteOfferActivityTest {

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
    public void theFavouriteOffersShowTheirNamesAndPrices() throws Exception {
        mock("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer",
                "{\"pageIndex\": 1, \"totalCount\": 2, \"count\": 2, \"modelList\": ["
                + "{\"contentId\": \"101\", \"contentType\": \"OFFER\", \"valid\": true, \"model\": {\"name\": \"Cotton T-shirt\", \"price\": \"12.50\", \"image\": \"\", \"offerId\": \"101\", \"priceAuth\": true, \"picAuth\": true}},"
                + "{\"contentId\": \"102\", \"contentType\": \"OFFER\", \"valid\": true, \"model\": {\"name\": \"Steel water bottle\", \"price\": \"8.80\", \"image\": \"\", \"offerId\": \"102\", \"priceAuth\": true, \"picAuth\": true}}]}");
        Activity page = Robolectric.buildActivity(FavoriteOfferActivity.class).setup().get();
        List<String> texts = waitFor(page, "Steel water bottle");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Cotton T-shirt", "￥12.50", "Steel water bottle", "￥8.80")));
        for (String shown : Arrays.asList("返回", "收藏夹", "搜索", "更多", "Cotton T-shirt", "Steel water bottle")) {
            Seen.assertSeen(find(page.getWindow().getDecorView(), shown));
        }
    }

    @Test
    public void aRecreatedPageKeepsOneOfferList() {
        Bundle saved = new Bundle();
        Robolectric.buildActivity(FavoriteOfferActivity.class).setup().pause().saveInstanceState(saved).stop();
        FavoriteOfferActivity page = Robolectric.buildActivity(FavoriteOfferActivity.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        int lists = 0;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof FavoriteOfferFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    private static void mock(String api, String data) {
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject(data));
        JSONObject item = new JSONObject();
        item.put("method", api);
        item.put("params", "");
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        JSONArray items = new JSONArray();
        items.add(item);
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static List<String> waitFor(Activity page, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 40 && !texts.contains(text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            collect(page.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains(text));
        return texts;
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
