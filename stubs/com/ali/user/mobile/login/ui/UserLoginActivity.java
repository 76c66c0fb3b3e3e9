// Stand-in for the account-login SDK (com.ali.user.mobile) class UserLoginActivity: the login screen that Login.login(true) opens.
// The login server is not here, so the screen is a plain form: the account name typed in is signed in locally
// (Login.signInLocally), and leaving the screen without signing in announces NOTIFY_LOGIN_CANCEL. It is a BaseFragmentActivity, as the login fragments that host in it take it.
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginStatus;

public class UserLoginActivity extends com.ali.user.mobile.base.BaseFragmentActivity {
    private EditText accountInput;
    private boolean signedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("Account sign-in");
        title.setTextSize(20);
        root.addView(title);
        accountInput = new EditText(this);
        accountInput.setHint("Account name");
        accountInput.setSingleLine(true);
        root.addView(accountInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn(accountInput.getText().toString().trim()));
        root.addView(signIn);
        setContentView(root);
    }

    /** Signs in locally under the given name and closes the screen; an empty name does nothing. */
    public void signIn(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            accountInput.setError("Enter an account name");
            return;
        }
        signedIn = true;
        Login.signInLocally(accountName);
        finish();
    }

    /** The login that this screen runs; its account fills the form. */
    public com.ali.user.mobile.login.param.LoginParam mLoginParam;

    public void setLoginParam(com.ali.user.mobile.login.param.LoginParam loginParam) {
        mLoginParam = loginParam;
        if (accountInput != null && loginParam != null && !TextUtils.isEmpty(loginParam.loginAccount)) {
            accountInput.setText(loginParam.loginAccount);
        }
    }

    /** The login screen has one form here: password, mobile and one-key login all show it. */
    public void gotoPwdLoginFragment(Intent intent) {
    }

    public void gotoMobileLoginFragment(Intent intent) {
    }

    public void gotoOneKeyLoginFragment(Intent intent) {
    }

    /** Leaves the login: closing the screen unsigned announces the cancel (onDestroy). */
    public void finishCurrentAndNotify() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!signedIn && isFinishing()) {
            LoginStatus.setLogining(false);
            LoginBroadcastHelper.sendLoginBroadcast(getApplicationContext(), LoginAction.NOTIFY_LOGIN_CANCEL);
        }
    }
}
