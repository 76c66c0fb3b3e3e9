// Stand-in for the login4android login SDK class MultiAccountActivity: the account-switch screen,
// which shows the SDK's MultiAccountFragment (the stored accounts) as its whole content.
package com.taobao.login4android.membercenter.account;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ali.user.mobile.login.ui.BaseAccountActivity;

public class MultiAccountActivity extends BaseAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new MultiAccountFragment()).commit();
        }
    }
}
