package com.alibaba.wireless.anchor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.feature.workbrench.mission.MissionComponent;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.roc.register.ComponentRegister;

import java.util.Collections;

import mock.MtopMockManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The anchor workbench: its bottom tabs as the bottom-nav component answers them, and its cards registered on open. */
@RunWith(RobolectricTestRunner.class)
public class AnchorHomeActivityTest {

    @Before
    public void start() {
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
    public void theAnsweredTabsShowInTheBottomBar() throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("api", "mtop.taobao.widgetService.getJsonComponent");
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject("{\"model\": {\"tabs\": [{\"code\": \"home\", \"title\": \"工作台\"},"
                + " {\"code\": \"activity\", \"title\": \"活动\", \"url\": \"https://h5.example/a.html\"}]}}"));
        JSONObject item = new JSONObject();
        item.put("method", "mtop.taobao.widgetService.getJsonComponent");
        item.put("params", "streamer");
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(item)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        AnchorHomeActivity home = Robolectric.buildActivity(AnchorHomeActivity.class).setup().get();
        View bar = home.findViewById(R.id.anchor_home_list_tab);
        for (int i = 0; i < 40 && find(bar, "活动") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(find(bar, "工作台") != null && find(bar, "活动") != null);
    }

    @Test
    public void openingRegistersTheMissionCard() {
        Robolectric.buildActivity(AnchorHomeActivity.class).setup();
        assertTrue(ComponentRegister.get("host_extra_tasks_card_2021") instanceof MissionComponent);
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
