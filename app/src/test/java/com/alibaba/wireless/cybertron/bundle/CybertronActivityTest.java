package com.alibaba.wireless.cybertron.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.nav.Nav;
import java.time.Duration;
import java.util.Collections;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A page of the cybertron engine, opened from its link: it lays itself out by the layout protocol that the network answers for the link's scene, whose title the page shows unless the link gives one. */
@RunWith(RobolectricTestRunner.class)
public class CybertronActivityTest {

    private static final String LINK = "https://cybert.m.marketplace.example/page/index.html?sceneName=tiaohuo_home";

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void thePageShowsTheTitleOfItsLayoutProtocol() throws Exception {
        Activity page = open(LINK);
        assertEquals("tiaohuo_home", page.getIntent().getStringExtra("sceneName"));
        assertNotNull(waitFor(page, "今日特价"));
    }

    @Test
    public void aTitleInTheLinkWinsOverTheProtocols() throws Exception {
        Activity page = open(LINK + "&title=Deals");
        assertNotNull(waitFor(page, "Deals"));
        assertNull(waitFor(page, "今日特价"));
    }

    /** Turning the device recreates the page from its saved state; the restored page is the only one it shows. */
    @Test
    public void aRecreatedPageShowsItsPageOnce() {
        ActivityController<CybertronActivity> page = controller(LINK);
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        for (Fragment fragment : page.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CybertronFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }

    /** The page as the link opens it through Nav, with the layout protocol answered. */
    private static Activity open(String link) {
        return controller(link).get();
    }

    private static ActivityController<CybertronActivity> controller(String link) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        JSONObject header = new JSONObject();
        header.put("bgColor", "#FF5000");
        JSONObject component = new JSONObject();
        component.put("componentType", "text");
        component.put("componentId", "c1");
        JSONObject layout = new JSONObject();
        layout.put("title", "今日特价");
        layout.put("header", header.toJSONString());
        layout.put("components", new JSONArray(Collections.singletonList(component)));
        mock("mtop.alibaba.cybert.getLayoutProtocols", layout);

        Nav.from(launcher).to(Uri.parse(link));
        // The link's route starts the engine's page action, which the manifest gives this page.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(CybertronActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return Robolectric.buildActivity(CybertronActivity.class, intent).setup();
    }

    private static View waitFor(Activity page, String text) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 30 && found == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            found = find(page.getWindow().getDecorView(), text);
        }
        return found;
    }

    private static void mock(String api, JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", data);
        JSONObject rule = new JSONObject();
        rule.put("method", api);
        rule.put("params", "");
        rule.put("isPreMock", true);
        rule.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(rule)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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
