package com.alibaba.wireless.wangwang.ui2.talking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.start.Seen;
import com.alibaba.wireless.wangwang.ui2.home.WWHomeActivity;
import com.taobao.login4android.Login;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The chat page with a seller: it opens on the conversation its caller names, titled with the seller's nick and offering to add the seller, who is no contact yet, as a friend; a signed-in buyer's text goes to the IM engine, shows, shows again when the chat is reopened, and the message home lists the conversation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class WWTalkingActivityTest {

    @Test
    public void aStrangersChatOffersToAddTheSeller() throws Exception {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent().putExtra("conversationId", "cnalichnseller1").putExtra("nickName", "seller1");
        Activity page = Robolectric.buildActivity(WWTalkingActivity.class, intent).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 20 && !texts.contains("加为好友"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            collect(page.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("你们还是陌生人，加为好友方便下次联系") && texts.contains("加为好友"));
        assertTrue(texts.toString(), texts.contains("seller1"));
        // Where a user sees them: the nick in the title bar, the offer above the messages.
        for (String text : new String[] {"seller1", "你们还是陌生人，加为好友方便下次联系", "加为好友"}) {
            Seen.assertSeen(find(page.getWindow().getDecorView(), text));
        }
        assertTrue(texts.toString(), !texts.contains("标题"));
    }

    @After
    public void signOut() {
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSignedInBuyersTextIsSentShownKeptAndListed() throws Exception {
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Signed in on the login form, the app's sign-in broadcast handed to its receivers.
        UserLoginActivity form = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) first(form.getWindow().getDecorView(), EditText.class)).setText("buyer07");
        first(form.getWindow().getDecorView(), Button.class).performClick();
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent signedIn = sent.get(sent.size() - 1);
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(signedIn)) {
            receiver.onReceive(app, signedIn);
        }
        settle(10);

        Intent intent = new Intent().putExtra("conversationId", "cnalichnseller7").putExtra("nickName", "seller7");
        org.robolectric.android.controller.ActivityController<WWTalkingActivity> chat = Robolectric.buildActivity(WWTalkingActivity.class, intent).setup();
        settle(10);
        View send = chat.get().findViewById(R.id.talking_send_text);
        assertFalse(send.isShown());
        ((EditText) chat.get().findViewById(R.id.talking_edit_text)).setText("你好，这款有现货吗");
        settle(2);
        send.performClick();
        List<String> shown = waitFor(chat.get(), "你好，这款有现货吗");
        assertTrue(shown.toString(), shown.contains("你好，这款有现货吗"));
        chat.pause().stop().destroy();
        // Reopened a second later: the chat's first page is the messages from before the current second.
        settle(12);

        shown = waitFor(Robolectric.buildActivity(WWTalkingActivity.class, intent).setup().get(), "你好，这款有现货吗");
        assertTrue(shown.toString(), shown.contains("你好，这款有现货吗"));
        shown = waitFor(Robolectric.buildActivity(WWHomeActivity.class).setup().get(), "seller7");
        assertTrue(shown.toString(), shown.contains("seller7"));
    }

    private static void settle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The page's texts once it shows the text, or after fifteen seconds. */
    private static List<String> waitFor(Activity page, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 150 && !texts.contains(text); i++) {
            settle(1);
            texts.clear();
            collect(page.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
