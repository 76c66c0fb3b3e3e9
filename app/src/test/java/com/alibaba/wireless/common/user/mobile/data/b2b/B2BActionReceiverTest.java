package com.alibaba.wireless.common.user.mobile.data.b2b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.user.UserInfoManager;
import com.taobao.login4android.Login;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Signing in: the app's sign-in handler takes in the new member, whose nick the app's user info then gives, and whose login id the member block of the session gives. */
@RunWith(RobolectricTestRunner.class)
public class B2BActionReceiverTest {

    @After
    public void signOut() {
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSignedInMembersNickIsTheAppsUserNick() {
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The login form that Login.login(true) opens, filled in and sent as the user does.
        UserLoginActivity form = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        View root = form.getWindow().getDecorView();
        ((EditText) first(root, EditText.class)).setText("buyer01");
        first(root, Button.class).performClick();
        // The sign-in broadcast, handed to the receivers that the app registered for it as the
        // system hands it (Robolectric's own delivery would hide a receiver's crash).
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent signedIn = sent.get(sent.size() - 1);
        assertEquals("NOTIFY_LOGIN_SUCCESS", signedIn.getAction());
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(signedIn)) {
            receiver.onReceive(app, signedIn);
        }
        assertEquals("buyer01", UserInfoManager.getInstance().getNick());
        // The member block of the session gives the login id, which the old message system takes as its main account.
        assertEquals("buyer01", LoginStorage.getInstance().getLoginId());
        assertEquals(Collections.singletonList("buyer01"), ((AliMemberService) ServiceManager.get(AliMemberService.class)).getAllAccountIds());
    }

    private static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), type);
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
