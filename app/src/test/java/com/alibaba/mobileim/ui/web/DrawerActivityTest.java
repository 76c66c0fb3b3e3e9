package com.alibaba.mobileim.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.alibaba.mobileim.tribeinfo.ui.CreateTribeActivityTest;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat menu's drawer shows the menu's title and its page: an HTML body is loaded into the web view. */
@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    @Test
    public void showsTheMenuTitleAndItsHtmlPage() {
        CreateTribeActivityTest.startOldIm();
        // As the chat's dialog menu opens it: the menu's JSON, the account and the conversation.
        String menu = "{\"header\":{\"title\":\"Quick menu\"},\"template\":{\"id\":20002,\"data\":{\"text\":\"<p>hello</p>\"}}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class)
                .putExtra("EXTRA_CONTENT", menu)
                .putExtra("user_context", new UserContext("seller1", "cnalichn"))
                .putExtra("EXTRA_CONVERSATION_ID", "cnalichnseller2");
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(CreateTribeActivityTest.find(activity.getWindow().getDecorView(), "Quick menu"));
        WebView page = activity.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("<p>hello</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aPagePromptWithoutQueryIsCancelledNotACrash() {
        CreateTribeActivityTest.startOldIm();
        String menu = "{\"header\":{\"title\":\"Quick menu\"},\"template\":{\"id\":20002,\"data\":{\"text\":\"<p>hello</p>\"}}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class)
                .putExtra("EXTRA_CONTENT", menu)
                .putExtra("user_context", new UserContext("seller1", "cnalichn"))
                .putExtra("EXTRA_CONVERSATION_ID", "cnalichnseller2");
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = activity.findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });

        // A page's own prompt("Your name?"): a message with no query parameter is left to the
        // default handling.
        assertFalse(chrome.onJsPrompt(page, "about:blank", "Your name?", "", result));
        assertFalse(activity.isFinishing());
    }
}
