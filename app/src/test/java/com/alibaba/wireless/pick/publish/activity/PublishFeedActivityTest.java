package com.alibaba.wireless.pick.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.taobao.login4android.session.SessionManager;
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

/** Publishing a pick feed: a signed-in member's text is sent as a new feed and the page says it was published; text of only spaces is refused before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class PublishFeedActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        // The member's session, as the login service keeps it.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setUserId("1001");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setSid("sid1");
    }

    @After
    public void signOut() {
        MtopMockManager.getInstance().clear();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setUserId(null);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setSid(null);
    }

    @Test
    public void theTextIsPublishedAsANewFeed() throws Exception {
        mock("mtop.alibaba.wireless.hetu.createFeed", "{\"feedId\": 77, \"success\": true}");
        PublishFeedActivity page = Robolectric.buildActivity(PublishFeedActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.summary)).setText("New spring stock");
        page.findViewById(R.id.commit).performClick();
        for (int i = 0; i < 40 && !"发布成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void textOfOnlySpacesIsRefused() throws Exception {
        PublishFeedActivity page = Robolectric.buildActivity(PublishFeedActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.summary)).setText("   ");
        page.findViewById(R.id.commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void textOfExactlyTheMaximumLengthCanBeCommitted() throws Exception {
        PublishFeedActivity page = Robolectric.buildActivity(PublishFeedActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.summary)).setText("a".repeat(500));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.commit).isEnabled());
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
        JSONArray items = new JSONArray();
        items.add(item);
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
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
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
