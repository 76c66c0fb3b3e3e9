package com.taobao.android.membercenter.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A login confirmation pushed over ACCS opens its confirm page once, showing the request; with no server a confirm keeps the page open with the network error, a cancel closes it. */
@RunWith(RobolectricTestRunner.class)
public class AuthNativeActivityTest {

    @Before
    public void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void aPushedRequestOpensItsPageAndAConfirmWithoutServerStaysOpen() {
        String token = "tok" + System.nanoTime();
        Intent page = push(token);
        assertEquals(AuthNativeActivity.class.getName(), page.getComponent().getClassName());
        // The same request pushed again while its page is open opens nothing.
        assertNull(push(token));

        AuthNativeActivity activity = Robolectric.buildActivity(AuthNativeActivity.class, page).setup().get();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("登录确认") && texts.contains("电脑端请求登录") && texts.contains("杭州 Chrome"));

        activity.findViewById(R.id.ali_user_membercenter_auth_native_ok_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network error, please try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCancelClosesThePageAndTheRequestMayComeAgain() {
        String token = "tok" + System.nanoTime();
        ActivityController<AuthNativeActivity> page = Robolectric.buildActivity(AuthNativeActivity.class, push(token)).setup();
        page.get().findViewById(R.id.ali_user_membercenter_auth_native_cancel_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        // Once its page is gone the same request opens it again.
        page.pause().stop().destroy();
        assertEquals(AuthNativeActivity.class.getName(), push(token).getComponent().getClassName());
    }

    /** The ACCS push as the login service receives it; gives the page it starts, if any. */
    private static Intent push(String token) {
        LoginAccsService service = Robolectric.buildService(LoginAccsService.class).create().get();
        String message = "{\"title\": \"登录确认\", \"subTitle\": \"电脑端请求登录\", \"content\": \"杭州 Chrome\", \"token\": \"" + token + "\"}";
        service.onData("havana", "buyer1", "d1", message.getBytes(StandardCharsets.UTF_8), null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
