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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Promotions to come (活动早知道): the coming promotions that the network lists are shown, and a promotion's reminder sets an alarm at its start; one that has begun gets none. */
@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void aComingPromotionsReminderSetsAnAlarmAtItsStart() throws Exception {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        long begin = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
        long started = System.currentTimeMillis() - 3600 * 1000L;
        mock("mtop.alibaba.mobile.activity.PromotionService.getPromotionList", "{\"result\": ["
                + promotion(7001, "春季家纺节", "满300减50", begin) + "," + promotion(7002, "夏季服装节", "满200减20", started) + "]}");

        Activity page = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        find(page.getWindow().getDecorView(), "即将上线").performClick();
        ListView list = null;
        for (int i = 0; i < 40 && list == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list = filledList(page.getWindow().getDecorView());
        }
        // The promotions' rows as the coming tab's list draws them.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        assertTrue(texts.toString(), texts.contains("春季家纺节") && texts.contains("满300减50") && texts.contains("开场提醒"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        row.findViewById(R.id.v5_future_promotion_time_tip).performClick();
        assertEquals("取消提醒", ((TextView) row.findViewById(R.id.v5_future_promotion_time_tip_msg)).getText().toString());
        assertEquals(begin, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // A promotion that has begun by the server's clock gets no alarm, only the word that it has begun.
        View startedRow = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        startedRow.findViewById(R.id.v5_future_promotion_time_tip).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("此活动已开始,请前往活动早知道查看。", ShadowToast.getTextOfLatestToast());
    }

    private static String promotion(long id, String name, String words, long begin) {
        return "{\"id\": " + id + ", \"name\": \"" + name + "\", \"subject\": \"家纺\", \"promotionWords\": \"" + words + "\","
                + " \"gmtOnlineBegin\": " + begin + ", \"gmtOnlineEnd\": " + (begin + 3600000) + ","
                + " \"wirelessUrl\": \"https://sale.market.example/" + id + ".html\"}";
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
