package com.alibaba.wireless.video.tool.practice.business.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectBean;
import com.alibaba.wireless.video.tool.practice.common.ui.ItemLoadMore;
import java.util.Collections;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The smart script page: a script request that the network answers with a failure ends the loading and shows the empty hint. */
@RunWith(RobolectricTestRunner.class)
public class SmartScriptActivityTest {

    private static final String API = "mtop.taobao.widgetService.getJsonComponent";

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void aFailedRequestEndsTheLoadingWithTheEmptyHint() throws Exception {
        start();
        answer("FAIL_SYS_SERVICE_INNER_FAULTY::服务竟然出错了");

        Intent intent = new Intent()
                .putExtra("template_data", new AlbumCollectBean(1, "", "模板", "", ""))
                .putExtra("material_path", "");
        Activity page = Robolectric.buildActivity(SmartScriptActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View loading = find(page.getWindow().getDecorView(), ItemLoadMore.class);
        assertNotNull(loading);
        assertEquals(View.GONE, loading.getVisibility());
        View empty = findText(page.getWindow().getDecorView(), "Empty hint");
        assertNotNull(empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /** Answers the script call by the app's mock filter, as the start runner's mock file does. */
    private static void answer(String ret) {
        JSONObject content = new JSONObject();
        content.put("api", API);
        content.put("v", "1.0");
        content.put("ret", new JSONArray(Collections.singletonList(ret)));
        content.put("data", new JSONObject());
        JSONObject rule = new JSONObject();
        rule.put("method", API);
        rule.put("params", "");
        rule.put("isPreMock", true);
        rule.put("mockContent", content.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(rule)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
