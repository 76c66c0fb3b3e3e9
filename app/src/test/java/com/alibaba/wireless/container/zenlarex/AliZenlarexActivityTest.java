package com.alibaba.wireless.container.zenlarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import app.nav.intercept.WhiteListInterceptor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.start.Seen;
import com.alibaba.wireless.zenlarex.core.AliWvUCWebViewCtroller;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The web container: the page that its callers name by the zenlarex action and the URL extra loads in its web view, under the loading box while it loads; with no URL it closes. */
@RunWith(RobolectricTestRunner.class)
public class AliZenlarexActivityTest {

    @Test
    public void theNamedLocalPageLoadsInTheWebView() throws Exception {
        start();
        File page = File.createTempFile("page", ".html");
        Files.write(page.toPath(), "<html><head><title>Order</title></head><body>Order page</body></html>".getBytes(StandardCharsets.UTF_8));
        String url = page.toURI().toString();

        // As the order pages start it: the container's action in the app's package, the page in URL.
        Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("URL", url);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(AliZenlarexActivity.class.getName(), target.activityInfo.name);

        Activity activity = Robolectric.buildActivity(AliZenlarexActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        AliWvUCWebViewCtroller controller = activity.findViewById(R.id.v6_zenlarex_mainview_container);
        WebView web = controller.getWebview();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // While the page loads, the container's loading box shows its text.
        Seen.assertSeen(find(activity.getWindow().getDecorView(), "正在加载..."));
    }

    @Test
    public void aTradePageOpensWithoutTheContainersTitleBar() {
        start();
        // Trade pages draw their own header; with no online title rules fetched, the built-in list
        // still keeps the container's title bar hidden.
        Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("URL", "https://trade2.m.market.example/page/confirmOrder.html");
        Activity activity = Robolectric.buildActivity(AliZenlarexActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.v6_zenlarex_main_actionbar).getVisibility());
    }

    @Test
    public void aPlainHttpLinkLoadsOverHttps() {
        start();
        // The host is on the server's url white list, which the web view asks before it loads.
        WhiteListInterceptor whiteList = (WhiteListInterceptor) Navn.from().getInterceptor("white_list");
        whiteList.setConfig("[\"trade2\\\\.m\\\\.market\\\\.example\"]");
        try {
            Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");
            intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
            intent.putExtra("URL", "http://trade2.m.market.example/page/confirmOrder.html");
            Activity activity = Robolectric.buildActivity(AliZenlarexActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            AliWvUCWebViewCtroller controller = activity.findViewById(R.id.v6_zenlarex_mainview_container);
            assertEquals("https://trade2.m.market.example/page/confirmOrder.html", shadowOf(controller.getWebview()).getLastLoadedUrl());
        } finally {
            whiteList.setConfig("[]");
        }
    }

    @Test
    public void withoutAUrlTheContainerCloses() {
        start();
        Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");
        Activity activity = Robolectric.buildActivity(AliZenlarexActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    private static void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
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
