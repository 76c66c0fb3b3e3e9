package com.alibaba.wireless.im.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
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

/** Message settings: the chat vibration switch is saved for the member once the server accepts the change; a rejected change keeps the old setting and says the save failed. */
@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

    /** A member of its own: the settings store outlives a test in this JVM. */
    private final String MEMBER = "22" + System.nanoTime();

    @Before
    public void signIn() {
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserInfoManager.getInstance().sessionManager.setUserId(MEMBER);
    }

    @After
    public void signOut() {
        MtopMockManager.getInstance().clear();
        UserInfoManager.getInstance().sessionManager.setUserId(null);
    }

    @Test
    public void anAcceptedChangeIsSaved() throws Exception {
        answer(true);
        WXDataPreferences settings = WXDataPreferences.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(settings.getIfUserSettingVibration(MEMBER));
        Activity page = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
        assertTrue(find(page.getWindow().getDecorView(), "消息设置") != null);

        page.findViewById(R.id.wave_conversation_shake_config).performClick();
        for (int i = 0; i < 30 && settings.getIfUserSettingVibration(MEMBER); i++) {
            idle();
        }
        assertFalse(settings.getIfUserSettingVibration(MEMBER));
    }

    @Test
    public void aRejectedChangeKeepsTheSetting() throws Exception {
        answer(false);
        WXDataPreferences settings = WXDataPreferences.getInstance(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
        page.findViewById(R.id.wave_conversation_shake_config).performClick();
        for (int i = 0; i < 30 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle();
        }
        assertEquals("设置保存失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.getIfUserSettingVibration(MEMBER));
    }

    @Test
    public void aChannelGivenAsTextHidesItsMessageSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelSettingActivity.class).putExtra("id", "40001");
        Activity page = Robolectric.buildActivity(ChannelSettingActivity.class, intent).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.layout_msg_setting).getVisibility());
    }

    /** The settings gateway's answer to the chat vibration key (4161025). */
    private static void answer(boolean success) {
        JSONObject answer = new JSONObject();
        answer.put("api", "mtop.mbox.fc.common.gateway");
        answer.put("v", "2.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject("{\"result\": {\"success\": " + success + "}}"));
        JSONObject item = new JSONObject();
        item.put("method", "mtop.mbox.fc.common.gateway");
        item.put("params", "4161025");
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(item)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
