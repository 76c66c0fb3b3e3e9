package com.alibaba.wireless.anchor.publish.component.dxhandler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.anchor.event.RefreshWorkbenchEvent;
import com.alibaba.wireless.launch.LauncherActivity;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import mock.MtopMockManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The publish page's delete-advance event: once the anchor confirms, the advance is deleted and the workbench refreshes. */
@RunWith(RobolectricTestRunner.class)
public class DelLiveHandlerTest {

    private boolean refreshed;

    @Subscribe
    public void onEvent(RefreshWorkbenchEvent event) {
        refreshed = true;
    }

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aConfirmedDeleteRefreshesTheWorkbench() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        String api = "mtop.1688.wbc.wirelessliveservice.deletelivefeed";
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject("{\"resultModel\": {\"success\": true}}"));
        JSONObject item = new JSONObject();
        item.put("method", api);
        item.put("params", "5001");
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(item)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
        EventBus.getDefault().register(this);

        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        new DelLiveHandler().handleEvent(new View(activity), "", Collections.singletonList(
                JSON.parseObject("{\"id\": \"5001\"}")), null, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 40 && !refreshed; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(refreshed);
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
