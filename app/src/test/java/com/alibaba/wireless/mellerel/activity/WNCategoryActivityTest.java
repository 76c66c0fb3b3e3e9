package com.alibaba.wireless.mellerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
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

/** The shop's category page: the seller's categories that the network answers are listed, and a tapped one opens the shop's offers of that category; with no page link it closes. */
@RunWith(RobolectricTestRunner.class)
public class WNCategoryActivityTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theSellersCategoriesAreListedAndOneOpensItsOffers() throws Exception {
        start();
        JSONObject answer = new JSONObject();
        answer.put("api", "mtop.1688.shop.data.get");
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject("{\"dataType\": \"moduleData\", \"content\": {\"categoryModelList\": ["
                + "{\"name\": \"纯棉T恤\", \"catId\": \"11\", \"categoryUrl\": \"https://winport.m.1688.com/page/offers.html?memberId=seller1&catId=11\"},"
                + "{\"name\": \"保温杯\", \"catId\": \"12\", \"categoryUrl\": \"https://winport.m.1688.com/page/offers.html?memberId=seller1&catId=12\"}]}}"));
        JSONObject item = new JSONObject();
        item.put("method", "mtop.1688.shop.data.get");
        item.put("params", "");
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(item)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Intent intent = new Intent();
        intent.putExtra("URL", "https://winport.m.1688.com/page/category.html?memberId=seller1");
        Activity page = Robolectric.buildActivity(WNCategoryActivity.class, intent).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 30 && !texts.contains("保温杯"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(page.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("纯棉T恤") && texts.contains("保温杯"));

        // A tap on the category's row of the list.
        ExpandableListView list = page.findViewById(R.id.activity_wn_category_list);
        int row = list.getPositionForView(find(list, "保温杯"));
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        shadowOf(Looper.getMainLooper()).idle();
        Intent offers = shadowOf(page).getNextStartedActivity();
        assertEquals(WNOfferActivity.class.getName(), offers.getComponent().getClassName());
        assertTrue(offers.getStringExtra("URL"), offers.getStringExtra("URL").contains("catId=12"));
    }

    @Test
    public void withoutALinkThePageCloses() {
        start();
        Activity page = Robolectric.buildActivity(WNCategoryActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
    }

    private static void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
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
