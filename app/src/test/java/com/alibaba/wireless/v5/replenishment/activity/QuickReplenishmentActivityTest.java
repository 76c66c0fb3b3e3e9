package com.alibaba.wireless.v5.replenishment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.user.LoginStorage;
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

/** Quick replenishment: the sellers the member bought from are listed with their privilege, and a seller's "hot" and "more" links list its offers (price, sales, purchase date); with no member the list is empty. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplenishmentActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @After
    public void signOut() {
        MtopMockManager.getInstance().clear();
        LoginStorage.getInstance().setMemberId(null);
        LoginStorage.getInstance().setSid(null);
    }

    @Test
    public void aSellerBoughtFromIsListedAndItsHotOffersShowPriceAndSales() throws Exception {
        LoginStorage.getInstance().setSid("sid1");
        LoginStorage.getInstance().setMemberId("buyer1");
        mock("mtop.irecom.IrestockedService.getRecentBuyerOffer", "{\"totalCount\": 1, \"pageIndex\": 1, \"voList\": [{"
                + "\"memberId\": \"seller1\", \"companyName\": \"Shop Co\", \"newOfferCount\": 3,"
                + "\"isOldBuyerHunpi\": true, \"mixAmount\": 100, \"mixNumber\": 5, \"offerList\": []}]}",
                "mtop.irecom.IrestockedService.getBuyersHotOffers", "{\"result\": ["
                + "{\"offerId\": \"101\", \"subject\": \"纯棉T恤\", \"price\": \"12.5\", \"bookedCount\": \"12000\"},"
                + "{\"offerId\": \"102\", \"subject\": \"\", \"price\": \"3\"}]}");

        QuickReplenishmentActivity page = Robolectric.buildActivity(QuickReplenishmentActivity.class).setup().get();
        waitFor(page, "Quick replenishment head times");
        // The page loads both tabs when the member service reports the sign-in that it asked for.
        page.getLoginListener().success();
        // The seller's row as the time tab's list draws it.
        ListView list = null;
        for (int i = 0; i < 40 && list == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list = filledList(page.getWindow().getDecorView());
        }
        View row = list.getAdapter().getView(0, null, list);
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        assertTrue(texts.toString(), texts.contains("Shop Co") && texts.contains("看新货（3）") && texts.contains("全店满100元或5件可混批采购"));
        assertTrue(texts.toString(), texts.contains("尊敬的客户，您在本店享受老买家补货特权"));

        row.findViewById(R.id.layout_v5_quick_replenishment_snap_up_hot).performClick();
        Intent hot = shadowOf(page).getNextStartedActivity();
        assertEquals(QuickReplenishmentActivity.ACTION_SNAP_UP_HOT, hot.getAction());
        assertEquals("seller1", hot.getStringExtra(QuickReplenishmentActivity.KEY_SELLER_MEMBERID));

        Activity offers = Robolectric.buildActivity(QuickReplenishmentOffersActivity.class, hot).setup().get();
        texts = waitFor(offers, "纯棉T恤");
        assertTrue(texts.toString(), texts.contains("￥12.50") && texts.contains("1.20万笔成交"));
        // An offer with no subject is gone from the market.
        assertTrue(texts.toString(), texts.contains("该商品已删除或下架") && !texts.contains("￥3.00"));
    }

    @Test
    public void theSellersPurchaseRecordsShowWhenBought() throws Exception {
        LoginStorage.getInstance().setSid("sid1");
        LoginStorage.getInstance().setMemberId("buyer1");
        mock("mtop.irecom.IrestockedService.getBuyerTradeOffer", "{\"totalCount\": 1, \"pageIndex\": 1, \"offerList\": ["
                + "{\"offerId\": \"101\", \"subject\": \"纯棉T恤\", \"price\": \"8\", \"actionTime\": \"" + System.currentTimeMillis() + "\"}]}",
                "none", "{}");
        Intent more = new Intent(QuickReplenishmentActivity.ACTION_SEE_MORE).putExtra(QuickReplenishmentActivity.KEY_SELLER_MEMBERID, "seller1");
        Activity offers = Robolectric.buildActivity(QuickReplenishmentOffersActivity.class, more).setup().get();
        List<String> texts = waitFor(offers, "纯棉T恤");
        assertTrue(texts.toString(), texts.contains("￥8.00") && texts.contains("刚刚购买"));
    }

    @Test
    public void withNoMemberThereAreNoPurchaseRecords() throws Exception {
        Intent more = new Intent(QuickReplenishmentActivity.ACTION_SEE_MORE).putExtra(QuickReplenishmentActivity.KEY_SELLER_MEMBERID, "seller1");
        Activity offers = Robolectric.buildActivity(QuickReplenishmentOffersActivity.class, more).setup().get();
        List<String> texts = waitFor(offers, "暂无购买记录");
        assertTrue(texts.toString(), texts.contains("无法享受任何补货特权"));
    }

    private static void mock(String api1, String data1, String api2, String data2) {
        JSONArray items = new JSONArray();
        items.add(item(api1, data1));
        items.add(item(api2, data2));
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static JSONObject item(String api, String data) {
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
        return item;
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

    private static ListView filledList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = filledList(((ViewGroup) view).getChildAt(i));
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
