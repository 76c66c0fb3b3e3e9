package com.alibaba.wireless.zenlarex.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.zenlarex.lite.webview.AliWVLiteWebViewClient;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lite web container: a link that asks for it opens it, which refuses a web page of a host that it does not trust and shows a local page; the page's close request closes that container only. */
@RunWith(RobolectricTestRunner.class)
public class AliWVLiteActivityTest {

    @Before
    public void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void aLiteLinkOpensTheLiteContainerWhichRefusesAnUnknownHost() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(home).to(Uri.parse("https://m.unknown.example/topic/sale.html?__wv_lite__=1"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(AliWVLiteActivity.class.getName(), target.activityInfo.name);

        Activity page = Robolectric.buildActivity(AliWVLiteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(findWeb(page.findViewById(R.id.ali_wv_lite_webview_container))).getLastLoadedUrl());
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "不支持该域名"));
    }

    @Test
    public void aLocalPageShowsAndItsCloseRequestClosesItsContainerOnly() throws Exception {
        File file = File.createTempFile("page", ".html");
        Files.write(file.toPath(), "<html><body>Sale</body></html>".getBytes(StandardCharsets.UTF_8));
        String url = file.toURI().toString();
        Intent intent = new Intent("com.alibaba.wireless.action.zenlarex_lite").putExtra("URL", url);
        Activity first = Robolectric.buildActivity(AliWVLiteActivity.class, intent).setup().get();
        Activity second = Robolectric.buildActivity(AliWVLiteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = findWeb(first.findViewById(R.id.ali_wv_lite_webview_container));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The web client asks the page's own container to close.
        AliWVLiteWebViewClient.closeWebView((com.uc.webview.export.WebView) web);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
    }

    private static WebView findWeb(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWeb(((ViewGroup) view).getChildAt(i));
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
