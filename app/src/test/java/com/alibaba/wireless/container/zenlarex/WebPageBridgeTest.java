package com.alibaba.wireless.container.zenlarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.wireless.R;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.container.zenlarex.preload.jsbridge.H5PrefetchHandler;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.DiscountApiPlugin;
import com.alibaba.wireless.event.handler.ui.AliUIEventHandler;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.zenlarex.core.AliWvUCWebViewCtroller;
import com.alibaba.wireless.zenlarex.forwing.jsapi.DialogHandler;
import com.alibaba.wireless.zenlarex.pha.jsbridge.PHABridge;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A page in the web container asks, through the page bridge, for the app's confirm dialog: it shows the page's message and buttons, and the button that the user presses goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {

    @Test
    public void thePagesConfirmShowsTheAppsDialogAndAnswersThePage() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File page = File.createTempFile("order", ".html");
        Files.write(page.toPath(), "<html><body>Order 1001</body></html>".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("URL", page.toURI().toString());
        Activity activity = Robolectric.buildActivity(AliZenlarexActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((AliWvUCWebViewCtroller) activity.findViewById(R.id.v6_zenlarex_mainview_container)).getWebview();

        // What the page's window.WindVane.call('WVUIDialog', 'confirm', ...) hands the bridge.
        Object bridge = shadowOf(web).getJavascriptInterface("__windvane__");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "WVUIDialog", "confirm", "7",
                "{\"title\":\"Cancel order\",\"message\":\"Cancel order 1001?\",\"okbutton\":\"Yes\",\"canclebutton\":\"No\"}");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(find(root, "Cancel order 1001?"));
        assertNotNull(find(root, "No"));
        find(root, "Yes").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("onSuccess(\"7\"") && answer.contains("Yes"));
    }

    @Test
    public void backOnTheUiPluginsConfirmClosesItAndAnswersNoOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PluginResult> answers = new ArrayList<>();
        new AliUIEventHandler().confirm(activity, "Yes", "No", "Cancel order", "Cancel order 1001?", "7", new IPluginCallback() {
            @Override
            public void callSuccess(PluginResult result) {
                answers.add(result);
            }

            @Override
            public void callFailed(PluginResult result) {
                answers.add(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "Cancel order 1001?"));

        // The user presses back.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals(Boolean.FALSE, answers.get(0).getDataMap().get("isConfirm"));
    }

    @Test
    public void backOnThePagesConfirmClosesItAndAnswersCancelOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AliWebView(activity).initWebContext();
        List<String> answers = new ArrayList<>();
        // What the page's window.WindVane.call('dialog', 'confirm', ...) hands the bridge.
        new DialogHandler().executeSafe("confirm", "{\"message\":\"Cancel order 1001?\"}",
                new WVCallBackContext(null, "7", "dialog", "confirm", answers::add, answers::add));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "Cancel order 1001?"));

        // The user presses back.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(answers.toString(), 1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("cancel"));
    }

    @Test
    public void aDiscountPagesResultWithoutParamsEndsItsPopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WVUCWebView web = new WVUCWebView(activity);
        web.loadUrl("https://market.m.1688.com/discount.html");
        DiscountApiPlugin plugin = new DiscountApiPlugin();
        plugin.initialize(activity, web);
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        try {
            // What the page's window.WindVane.call('WVDiscount', 'setResult', '') hands the bridge.
            plugin.executeSafe("setResult", "", new WVCallBackContext(web));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(heard);
        }

        assertEquals(1, heard.events.size());
        assertEquals(web.toString(), heard.events.get(0).getContainer());
        assertEquals("true", heard.events.get(0).getParams().get("DiscountFinish"));
    }

    @Test
    public void aPhaPagesClearCacheIsAnswered() {
        // What the page's window.WindVane.call('PHABridge', 'manifest_clearCache', {url}) hands the bridge.
        List<String> answers = callPhaBridge("manifest_clearCache", "{\"url\":\"https://pha.m.market.example/index.html\"}");

        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("success"));
    }

    @Test
    public void aPhaPagesEnterWithoutPropertiesIsAnswered() {
        // What the page's window.WindVane.call('PHABridge', 'userTrack_pageEnter', {pageName}) hands the bridge.
        List<String> answers = callPhaBridge("userTrack_pageEnter", "{\"pageName\":\"Page_PhaHome\"}");

        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("success"));
    }

    @Test
    public void aPhaPagesTabBarPrefetchIsAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WVUCWebView web = new WVUCWebView(activity);
        List<String> answers = new ArrayList<>();
        // What the page's window.WindVane.call('AliPrefetch', 'phaTabarPrefetch', {selectIndex}) hands the bridge.
        new H5PrefetchHandler().execute("phaTabarPrefetch", "{\"selectIndex\":1}", new WVCallBackContext(web, "7", "AliPrefetch", "phaTabarPrefetch",
                result -> answers.add("success " + result), result -> answers.add("fail " + result)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("success"));
    }

    @Test
    public void aPickedVideoReachesThePageOnceWithItsAddress() {
        List<String> answers = new ArrayList<>();
        // The page's window.WindVane.call('AliShortVideoPick', 'pickVideo', ...) waits on this listener.
        PickResultListener listener = new PickResultListener(new WVCallBackContext(null, "7", "AliShortVideoPick", "pickVideo",
                result -> answers.add("success " + result), result -> answers.add("fail " + result)));
        Intent data = new Intent();
        data.putExtra("videoURL", "/sdcard/DCIM/clip.mp4");
        data.putExtra("coverImage", "/sdcard/DCIM/clip.jpg");
        data.putExtra("duration", 12);
        listener.onResult(101, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(answers.toString(), 1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("success") && answers.get(0).contains("clip.mp4"));
    }

    public static class Heard {
        final List<ShowUIEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(ShowUIEvent event) {
            events.add(event);
        }
    }

    private static List<String> callPhaBridge(String action, String params) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WVUCWebView web = new WVUCWebView(activity);
        PHABridge plugin = new PHABridge();
        plugin.initialize(activity, web);
        List<String> answers = new ArrayList<>();
        plugin.execute(action, params, new WVCallBackContext(web, "7", "PHABridge", action,
                result -> answers.add("success " + result), result -> answers.add("fail " + result)));
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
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
