package com.alibaba.wireless.divine_purchase.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart's shop coupons: the seller's coupons are listed with their terms and whether they are taken, and claiming one tells whether the network granted it. */
@RunWith(RobolectricTestRunner.class)
public class GetCouponActivityTest {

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
    public void theSellersCouponsAreListedAndAClaimIsAnswered() {
        // The claim of coupon 1 is granted, that of coupon 3 refused.
        JSONArray items = new JSONArray();
        items.add(item("\"couponid\":\"3\"", "{\"model\": {\"status\": false, \"message\": \"已领完\", \"code\": \"EMPTY\"}}"));
        items.add(item("", "{\"model\": {\"status\": true}}"));
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        // The cart's shop row starts the coupon action with the shop's coupon model (PurchaseItemFragment).
        String model = "{\"displayTitle\": \"店铺优惠券\", \"disType\": \"proApply\", \"displayInfo\": ["
                + "{\"couponId\": 1, \"userId\": 7, \"type\": 0, \"couponName\": \"5\", \"couponDesc\": \"满50可用\", \"couponType\": \"店铺券\","
                + " \"condition\": \"满50元使用\", \"validTime\": \"2026.12.01-2026.12.31\", \"applyStatus\": false},"
                + "{\"couponId\": 2, \"userId\": 7, \"type\": 0, \"couponName\": \"10\", \"couponDesc\": \"满100可用\", \"couponType\": \"店铺券\","
                + " \"condition\": \"满100元使用\", \"validTime\": \"2026.12.01-2026.12.31\", \"applyStatus\": true},"
                + "{\"couponId\": 3, \"userId\": 7, \"type\": 1, \"couponName\": \"20\", \"couponDesc\": \"满200可用\", \"couponType\": \"店铺券\","
                + " \"condition\": \"满200元使用\", \"validTime\": \"2026.12.01-2026.12.31\", \"applyStatus\": false}]}";
        Intent intent = new Intent("android.alibaba.action.web.get_coupon").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("tag", "PurchaseItemFragment").putExtra("key_coupon_model", model);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(GetCouponActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity page = Robolectric.buildActivity(GetCouponActivity.class, intent).setup().get();
        idle();
        assertTrue(find(page.getWindow().getDecorView(), "店铺优惠券") != null);

        ListView list = listView(page.getWindow().getDecorView());
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        View first = adapter.getView(0, null, list);
        List<String> texts = texts(first);
        assertTrue(texts.toString(), texts.contains("5") && texts.contains("满50元使用") && texts.contains("立即领取"));
        assertTrue(texts(adapter.getView(1, null, list)).contains("已领取"));

        first.findViewById(R.id.coupon_action).performClick();
        waitForToast("领取成功");
        adapter.getView(2, null, list).findViewById(R.id.coupon_action).performClick();
        waitForToast("领取失败, 已领完");
    }

    @Test
    public void couponsOfAnotherDisplayTypeAreListedAsText() {
        // A display type that this version does not know is shown as the plain promotion text.
        String model = "{\"displayTitle\": \"店铺优惠\", \"disType\": \"proGift\", \"displayInfo\": ["
                + "{\"desc\": \"满100减10\", \"startTime\": \"2026.12.01\", \"endTime\": \"2026.12.31\"}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetCouponActivity.class)
                .putExtra("tag", "PurchaseItemFragment").putExtra("key_coupon_model", model);
        Activity page = Robolectric.buildActivity(GetCouponActivity.class, intent).setup().get();
        idle();

        ListView list = listView(page.getWindow().getDecorView());
        List<String> texts = texts(list.getAdapter().getView(0, null, list));
        assertTrue(texts.toString(), texts.contains("满100减10") && texts.contains("(2026.12.01 - 2026.12.31)"));
    }

    private static JSONObject item(String params, String data) {
        String api = "com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon";
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject(data));
        JSONObject item = new JSONObject();
        item.put("method", api);
        item.put("params", params);
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        return item;
    }

    // The app's toasts carry their text in their own view.
    private static void waitForToast(String text) {
        String shown = null;
        for (int i = 0; i < 40 && !text.equals(shown); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
            if (ShadowToast.getLatestToast() != null) {
                List<String> texts = texts(ShadowToast.getLatestToast().getView());
                shown = texts.isEmpty() ? null : texts.get(0);
            }
        }
        assertEquals(text, shown);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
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
