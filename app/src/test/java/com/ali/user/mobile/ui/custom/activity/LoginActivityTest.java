package com.ali.user.mobile.ui.custom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.ui.custom.config.LoginUIConfig;
import com.ali.user.mobile.ui.custom.fragment.LoginFragment;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.UnifyLoginActivity;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BLoginFragment;
import com.alibaba.wireless.start.Seen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.bootstrap.LoginInitializer;

import java.time.Duration;

/** The app's login page asks for consent to its protocols in a window that reads in order (its title above its buttons); the SDK's login page shows a login fragment of its kind, its account history as the accounts signed in on this device; the app's config names none of that kind, so the page closes; the bind page closes on the Home key. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** A login fragment of the SDK's kind; the app's own config (B2BUIConfig) names none of this kind. */
    public static class AppLoginFragment extends LoginFragment {
        @Override
        protected void initPageViews() {
        }

        @Override
        protected void onPage(String scenId, String scenVersion, String scenLable) {
        }
    }

    @After
    public void tearDown() {
        AliUserLogin.mUIConfig = null;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theAppsLoginPageAsksForConsentBeforeTheAccountLogin() {
        UnifyLoginActivity page = Robolectric.buildActivity(UnifyLoginActivity.class, new Intent()).setup().get();
        page.login1688V2(null);
        shadowOf(Looper.getMainLooper()).idle();
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView title = window.findViewById(R.id.wave_resend_title);
        assertEquals("服务协议及隐私保护", title.getText().toString());
        Seen.assertSeen(title);
        View disagree = window.findViewById(R.id.wave_resend_cancel);
        View agree = window.findViewById(R.id.wave_resend_sure);
        for (View button : new View[] {disagree, agree}) {
            Seen.assertSeen(button);
            assertTrue(top(title) < top(button));
        }
        // The buttons stand side by side, each on its own button background.
        assertEquals(top(disagree), top(agree));
        assertTrue(disagree.getBackground() != null && agree.getBackground() != null);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void theHistoryListShowsAStoredAccount() throws Exception {
        SessionModel session = new SessionModel();
        session.userId = "101";
        session.showLoginId = "buyer01@example.com";
        SecurityGuardManagerWraper.putSessionModelToFile(session);
        AliUserLogin.mUIConfig = new LoginUIConfig() {
            {
                customFragment = AppLoginFragment.class;
            }
        };
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        AUAutoCompleteTextView account = null;
        ListAdapter history = null;
        // The history is read in the background.
        for (int i = 0; i < 30 && history == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            account = (AUAutoCompleteTextView) page.getSupportFragmentManager().findFragmentById(R.id.loginContainer)
                    .getView().findViewById(page.getResources().getIdentifier("accountInput", "id", page.getPackageName()));
            history = account.getInputView().getAdapter();
        }
        assertEquals(1, history.getCount());
        assertEquals("buyer01@example.com", ((HistoryAccount) history.getItem(0)).userInputName);
        // The latest account is filled in, masked.
        assertEquals("buy***@example.com", account.getInputView().getText().toString());
    }

    @Test
    public void theArrowOpensTheHistoryAgainAfterAnAccountWasPicked() throws Exception {
        SessionModel session = new SessionModel();
        session.userId = "102";
        session.showLoginId = "buyer02@example.com";
        SecurityGuardManagerWraper.putSessionModelToFile(session);
        AliUserLogin.mUIConfig = new LoginUIConfig() {
            {
                customFragment = AppLoginFragment.class;
            }
        };
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        AUAutoCompleteTextView account = null;
        ListAdapter history = null;
        for (int i = 0; i < 30 && history == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            account = (AUAutoCompleteTextView) page.getSupportFragmentManager().findFragmentById(R.id.loginContainer)
                    .getView().findViewById(page.getResources().getIdentifier("accountInput", "id", page.getPackageName()));
            history = account.getInputView().getAdapter();
        }
        account.getDownArrowView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(account.getInputView().isPopupShowing());

        // The user picks the account from the open list, then taps the arrow again.
        View row = history.getView(0, null, new FrameLayout(page));
        row.findViewById(page.getResources().getIdentifier("name", "id", page.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        account.getDownArrowView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(account.getInputView().isPopupShowing());
    }

    @Test
    public void theAppsLoginConfigNamesAFragmentOfTheNewerLoginPageSoThisPageCloses() {
        new LoginInitializer().setupLogin(RuntimeEnvironment.getApplication(), 3);
        assertSame(B2BLoginFragment.class, AliUserLogin.mUIConfig.getCustomFragment());
        assertTrue(Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void theBindPageClosesOnTheHomeKey() {
        Intent intent = new Intent().putExtra("aliusersdk_isNeedBind", true).putExtra("aliusersdk_accountId", "2088");
        BindActivity page = Robolectric.buildActivity(BindActivity.class, intent).setup().get();
        page.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
