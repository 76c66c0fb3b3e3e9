package com.alibaba.wireless.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.share.model.ShareModel;
import java.time.Duration;
import java.util.Collections;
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

/** The share panel: the share service shortens the shared link, and the copy-link channel puts the title, the text and the short link on the clipboard and closes the panel; with no answer the panel says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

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
    public void copyLinkCopiesTheShortenedLink() throws Exception {
        mock("{\"shortUrl\": \"https://m.market.example/s/abc\", \"originalUrl\": \"https://m.market.example/offer/101.html\", \"shareId\": \"s1\"}");
        Activity panel = open();
        assertFalse(panel.isFinishing());

        View channel = find(panel.getWindow().getDecorView(), "Copy link");
        while (!channel.hasOnClickListeners()) {
            channel = (View) channel.getParent();
        }
        channel.performClick();
        idle(10);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("纯棉T恤 纯棉T恤 12.5元 https://m.market.example/s/abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void withNoAnswerThePanelSaysSoAndCloses() throws Exception {
        MtopMockManager.getInstance().clear();
        Activity panel = open();
        assertTrue(panel.isFinishing());
        assertEquals("数据异常，请重新尝试~", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the panel as the detail page's share button does: its action, with the share model. */
    private static Activity open() throws InterruptedException {
        ShareModel model = new ShareModel();
        model.setShareUrl("https://m.market.example/offer/101.html");
        model.setShareTitle("纯棉T恤");
        model.setShareContent("纯棉T恤 12.5元");
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("shareModel", model);
        assertEquals(ShareActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity panel = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        idle(30);
        return panel;
    }

    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void mock(String data) {
        String api = "mtop.alibaba.dynamicshare.share";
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
