package com.alibaba.wireless.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import anetwork.channel.stat.CommonUtils;
import com.alibaba.wireless.common.user.mobile.AliMemberServiceSupport;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.NetServiceSupportByMtopSDK;
import com.alibaba.wireless.start.Seen;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.v5.AliApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import service.ServiceLocator;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The start: the launcher asks for consent to the privacy protocol (its window's title above its buttons; its page, bundled with the app, links the agreements); consent runs the launch tasks and opens the home screen, a refusal asks again and a second refusal ends the launch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class LauncherActivityTest {

    @Test
    public void consentOpensHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AliApplication);
        // A new process holds no member service yet; an earlier test in this JVM may have cached the fallback.
        MemberServiceHolder.service = null;
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The privacy window reads in order: its title on top, then its buttons, each where a user sees it.
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View title = find(window, "温馨提示");
        Seen.assertSeen(title);
        for (String button : new String[] {"不同意", "同意"}) {
            Seen.assertSeen(find(window, button));
            assertTrue(button, top(title) < top(find(window, button)));
        }
        // Its web view loads a page that the app holds, which links the terms and the privacy policy.
        String url = shadowOf(webView(window)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        String page;
        try (InputStream in = launcher.getAssets().open(url.substring("file:///android_asset/".length()))) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String agreement : new String[] {"《示例服务条款》", "《隐私政策》"}) {
            assertTrue(agreement, page.contains("href=\"" + CommonUtils.getAgreementLinks().get(agreement) + "\">" + agreement + "</a>"));
        }

        tap("同意");
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(V5HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // Consent runs the launch stages, which start both service registries from the service table.
        assertTrue(ServiceLocator.get(NetService.class) instanceof NetServiceSupportByMtopSDK);
        assertTrue(ServiceManager.get(NetService.class) instanceof NetServiceSupportByMtopSDK);
        assertTrue(MemberServiceHolder.getInstance() instanceof AliMemberServiceSupport);
    }

    @Test
    public void refusalEndsLaunch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        tap("不同意");
        assertTrue(!launcher.isFinishing());
        tap("放弃使用");
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }

    private static void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
