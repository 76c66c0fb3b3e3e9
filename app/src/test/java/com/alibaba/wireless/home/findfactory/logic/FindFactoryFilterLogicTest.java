package com.alibaba.wireless.home.findfactory.logic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.launch.LauncherActivity;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.util.Collections;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The find-factory filter logic: a tapped category's search and personal conditions are asked, then the list refreshes with their filters. */
@RunWith(RobolectricTestRunner.class)
public class FindFactoryFilterLogicTest {

    private static final String API = "mtop.taobao.widgetService.getJsonComponent";

    private volatile boolean refreshed;

    @Subscribe
    public void onEvent(RefreshListEvent event) {
        refreshed = true;
    }

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void anAnswerWithOneTopFilterStillRefreshesTheList() {
        start();
        JSONArray rules = new JSONArray();
        rules.add(rule("ZgcWirelessSearchCondition", "{\"category\":[{\"code\":\"10\",\"desc\":\"女装\"}],"
                + "\"origin\":[{\"code\":\"zj\",\"desc\":\"浙江\"}],\"sort\":[{\"code\":\"sort\",\"desc\":\"综合排序\"}],"
                + "\"filter\":[{\"code\":\"service\",\"desc\":\"服务\",\"items\":[{\"code\":\"service\",\"value\":\"1\",\"desc\":\"包邮\"}]}],"
                + "\"topFilter\":[{\"sourceCode\":\"facService\",\"code\":\"facService\",\"value\":\"shop\",\"desc\":\"实力商家\"}]}"));
        rules.add(rule("ZgcPersonalCondition", "{\"topFilter\":[{\"sourceCode\":\"tag\",\"code\":\"tag\",\"value\":\"1\",\"desc\":\"源头工厂\"}]}"));
        JSONObject config = new JSONObject();
        config.put("mockItems", rules);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
        EventBus.getDefault().register(this);

        // The category bar hands a tapped category to the logic.
        new FindFactoryFilterLogic().onCategorySelected(new Category("10", "女装", null, null));

        for (int i = 0; i < 80 && !refreshed; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(refreshed);
    }

    private static JSONObject rule(String cid, String data) {
        JSONObject answer = new JSONObject();
        answer.put("api", API);
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSONObject.parseObject(data));
        JSONObject rule = new JSONObject();
        rule.put("method", API);
        rule.put("params", cid);
        rule.put("isPreMock", true);
        rule.put("mockContent", answer.toJSONString());
        return rule;
    }

    /** The start: consent runs the launch tasks that set the network up. */
    private static void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
