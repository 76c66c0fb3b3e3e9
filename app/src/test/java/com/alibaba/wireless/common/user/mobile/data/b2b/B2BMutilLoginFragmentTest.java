package com.alibaba.wireless.common.user.mobile.data.b2b;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.user.LoginListenerManager;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class B2BMutilLoginFragmentTest {

    private FragmentActivity openAccounts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(new B2BMutilLoginFragment(), "accounts").commitNow();
        return activity;
    }

    /** A change-account logout followed by the new login closes the accounts page. */
    @Test
    public void changedAccountLoginClosesThePage() {
        FragmentActivity activity = openAccounts();
        Intent logout = new Intent().putExtra("logoutType", LoginConstants.LogoutType.CHANGE_ACCOUNT.getType());
        LoginListenerManager.getInstance().dispatchLoginEvent(logout, LoginAction.NOTIFY_LOGOUT.name());
        LoginListenerManager.getInstance().notifyLoginStatus(LoginAction.NOTIFY_LOGIN_SUCCESS.name());
        assertTrue(activity.isFinishing());
    }

    /** A login without a change-account logout before it leaves the page open. */
    @Test
    public void plainLoginKeepsThePageOpen() {
        FragmentActivity activity = openAccounts();
        LoginListenerManager.getInstance().notifyLoginStatus(LoginAction.NOTIFY_LOGIN_SUCCESS.name());
        assertFalse(activity.isFinishing());
    }
}
