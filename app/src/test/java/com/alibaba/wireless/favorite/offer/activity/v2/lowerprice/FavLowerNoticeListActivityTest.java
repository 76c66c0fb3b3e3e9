package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteV2Activity;
import com.alibaba.wireless.launch.LauncherActivity;
import java.time.Duration;
import java.util.Collections;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The same-offer low-price alerts: the page tells how many more offers the member may subscribe of the quota the network answers; with room it leads to the favourites, with a full quota it offers a raise, which asks for enough coins. */
@RunWith(RobolectricTestRunner.class)
public class FavLowerNoticeListActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        // The quota is kept for the process once answered; a new page asks again.
        NoticeNumberManager.hasRequst = false;
    }

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void withRoomLeftThePageLeadsToTheFavourites() {
        mock(item("querysubsameoffernum", "{\"rstModel\": {\"result\": {\"currNum\": 7, \"totalNum\": 10}}}"));
        Activity page = Robolectric.buildActivity(FavLowerNoticeListActivity.class).setup().get();
        idle();
        assertEquals("您还可添加3个智能找货商品，最多可添加10个", text(page, R.id.lower_notice_list_text_top));
        assertTrue(!page.findViewById(R.id.lower_notice_list_increase).isClickable());

        page.findViewById(R.id.lower_notice_list_subscribe).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FavoriteV2Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFullQuotaOffersARaiseThatNeedsCoins() {
        mock(item("querysubsameoffernum", "{\"rstModel\": {\"result\": {\"currNum\": 10, \"totalNum\": 10}}}"),
                item("queryaccbal", "{\"rstModel\": {\"success\": true, \"result\": {\"accBalance\": 60}}}"));
        Activity page = Robolectric.buildActivity(FavLowerNoticeListActivity.class).setup().get();
        idle();
        assertEquals("您还可添加0个智能找货商品，最多可添加10个", text(page, R.id.lower_notice_list_text_top));
        assertTrue(!page.findViewById(R.id.lower_notice_list_subscribe).isClickable());

        // A raise costs 100 coins; the member has 60.
        page.findViewById(R.id.lower_notice_list_increase).performClick();
        idle();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "元宝余额不足，快去赚元宝吧！"));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去赚元宝"));
    }

    private static JSONObject item(String params, String data) {
        String api = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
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

    private static void mock(JSONObject... items) {
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(java.util.Arrays.asList((Object[]) items)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
