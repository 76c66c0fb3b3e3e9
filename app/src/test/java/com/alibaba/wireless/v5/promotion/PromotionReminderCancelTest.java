package com.alibaba.wireless.v5.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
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
import java.time.Duration;
import java.util.Collections;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** A coming promotion's reminder is kept once set (the row drawn again offers to cancel it), and cancelling it removes the alarm and is kept too. */
@RunWith(RobolectricTestRunner.class)
public class PromotionReminderCancelTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void aSetReminderIsKeptAndCanBeCancelled() throws Exception {
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long begin = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
        mock("mtop.alibaba.mobile.activity.PromotionService.getPromotionList", "{\"result\": [{\"id\": 7301, \"name\": \"秋季箱包节\","
                + " \"subject\": \"箱包\", \"promotionWords\": \"满500减80\", \"gmtOnlineBegin\": " + begin + ","
                + " \"gmtOnlineEnd\": " + (begin + 3600000) + ", \"wirelessUrl\": \"https://sale.market.example/7301.html\"}]}");

        Activity page = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        find(page.getWindow().getDecorView(), "即将上线").performClick();
        ListView list = null;
        for (int i = 0; i < 40 && list == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list = filledList(page.getWindow().getDecorView());
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("开场提醒", tip(row));
        row.findViewById(R.id.v5_future_promotion_time_tip).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());

        // The row drawn again reads the kept reminder and offers to cancel it; the cancel stops the alarm.
        View again = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("取消提醒", tip(again));
        again.findViewById(R.id.v5_future_promotion_time_tip).performClick();
        assertEquals("开场提醒", tip(again));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("开场提醒", tip(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)));
    }

    private static String tip(View row) {
        return ((TextView) row.findViewById(R.id.v5_future_promotion_time_tip_msg)).getText().toString();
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
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(item)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static ListView filledList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null
                && ((ListView) view).getAdapter().getCount() > ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount()) {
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
