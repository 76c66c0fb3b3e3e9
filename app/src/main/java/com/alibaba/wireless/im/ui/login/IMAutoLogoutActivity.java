/*
 * Activity that, when created, logs the current member out through LoginInit.logoutBcAccount, but
 * only if IMLoginHelp reports that member's user ID as logged in.
 */
package com.alibaba.wireless.im.ui.login;

import android.os.Bundle;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.im.util.IMLoginHelp;
import com.alibaba.wireless.user.AliMemberHelper;

public class IMAutoLogoutActivity extends AlibabaBaseLibActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate after super, so the check and logout happen each time this activity is
        // created.
        autoLogout();
    }

    private void autoLogout() {
        if (IMLoginHelp.isLogin(AliMemberHelper.getService().getUserId())) {
            LoginInit.getInstance().logoutBcAccount(AliMemberHelper.getService().getUserId());
        }
    }
}
