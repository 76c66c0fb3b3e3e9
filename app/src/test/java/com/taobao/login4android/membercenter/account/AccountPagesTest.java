package com.taobao.login4android.membercenter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.wireless.R;
import app.bootstrap.LoginInitializer;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The account centre's pages: the list with no centre server, the account switch with no session, the sign-out panel. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    @Test
    public void theAccountListShowsItsListAndReportsTheMissingServer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountListComponent.openAccountManagerPage(host);
        AccountListActivity page = Robolectric.buildActivity(AccountListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = page.findViewById(R.id.aliuser_account_listview);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(page.getString(R.string.aliuser_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecycledAccountRowOpensItsOwnItem() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountListItem first = new AccountListItem();
        first.name = "first";
        first.sdkAction = "h5";
        first.url = "https://passport.example/first.htm";
        AccountListItem second = new AccountListItem();
        second.name = "second";
        second.sdkAction = "h5";
        second.url = "https://passport.example/second.htm";
        AccountListAdapter adapter = new AccountListAdapter(host, Arrays.asList(first, second));
        ListView list = new ListView(host);

        View row = adapter.getView(0, null, list);
        View recycled = adapter.getView(1, row, list);
        recycled.findViewById(R.id.com_ali_user_item_account_list_left).performClick();

        assertEquals(second.url, shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void theAccountSwitchWithNoSessionGoesToTheLoginPage() {
        new LoginInitializer().setupLogin(RuntimeEnvironment.getApplication(), 3);
        Login.logout();
        MultiAccountActivity page = Robolectric.buildActivity(MultiAccountActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UserLoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSignOutPanelListsItsChoicesAndSignOutClosesTheScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new LogoutPanelFragment().show(host.getSupportFragmentManager(), "logout");
        shadowOf(Looper.getMainLooper()).idle();
        LogoutPanelFragment panel = (LogoutPanelFragment) host.getSupportFragmentManager().findFragmentByTag("logout");
        LinearLayout rows = (LinearLayout) panel.getView();

        assertEquals(host.getString(R.string.aliuser_multi_account_choose_logout), ((TextView) rows.getChildAt(0)).getText().toString());
        TextView signOut = (TextView) rows.getChildAt(1);
        assertEquals(host.getString(R.string.aliuser_multi_account_logout_current_user), signOut.getText().toString());
        signOut.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }
}
