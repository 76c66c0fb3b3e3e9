package com.alibaba.wireless.workbench.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.start.Seen;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home's workbench tab (a home link with tag_skip_my_ali) opens the workbench that the start
 * registered, which asks for its page in a stream and shows the feed tabs that the answer carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class WorkbenchTabTest {

    @Test
    public void theHomesWorkbenchTabShowsTheFeedTabsOfTheStreamedPage() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(V5HomeActivity.class.getName(), home.getComponent().getClassName());

        // The workbench page answered in one chunk: a root holding the feed tab component, whose
        // data lists two tabs.
        String page = "{'structure':{'root':{'type':'List','children':['workbench_feed_tab_1']}},"
                + "'component':{'workbench_feed_tab_1':{'template':{'componentType':'workbench_feed_tab','renderType':'native'},"
                + "'data':{'tabs':[{'type':'orders','title':'Orders to ship','url':'https://m.1688.com/wb/orders'},"
                + "{'type':'goods','title':'Often bought','url':'https://m.1688.com/wb/goods'}]}}}}";
        String body = "{'api':'mtop.alibaba.cbu.app.page.protocol.ssrgateway','ret':['SUCCESS::ok'],'data':{'success':'true','data':"
                + JSON.toJSONString(JSON.parseObject(page).toJSONString()) + "}}";
        String chunk = "{'id':0,'data':" + JSON.toJSONString(JSON.parseObject(body).toJSONString()) + "}";
        MtopMockManager.getInstance().updateConfig(JSON.parseObject(
                "{'ssrMockItems':[{'method':'mtop.alibaba.cbu.app.page.protocol.ssrgateway','mockContent':[" + chunk + "]}]}"));
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{'mtopOpen':true}"));

        // The home up, then a link to it asking for the workbench tab (as the my-ali link and the
        // chat's home button send it) reaches the running home.
        ActivityController<V5HomeActivity> controller = Robolectric.buildActivity(V5HomeActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toWorkbench = new Intent(home);
        toWorkbench.putExtra("tag_skip", "tag_skip_my_ali");
        controller.newIntent(toWorkbench);
        Activity activity = controller.get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 60 && !texts.contains("Often bought"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("Orders to ship") && texts.contains("Often bought"));

        // A user sees the feed tabs and the bottom bar's words; the page ends where the bottom bar begins.
        View root = activity.getWindow().getDecorView();
        for (String text : new String[] {"Orders to ship", "Often bought", "首页", "消息", "采购车", "工作台"}) {
            Seen.assertSeen(find(root, text));
        }
        View content = root.findViewById(R.id.v5_home_content);
        int[] contentAt = new int[2];
        int[] barAt = new int[2];
        content.getLocationInWindow(contentAt);
        root.findViewById(R.id.v5_home_bar_card_container).getLocationInWindow(barAt);
        assertTrue("the page runs under the bottom bar", contentAt[1] + content.getHeight() <= barAt[1]);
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
