/*
 * Hosts the account-login screen in one fragment slot. On create, and again for each new intent,
 * it removes any fragment tagged "aliuser_account_login" and adds a fresh one: either the class
 * supplied through AliUserLogin's appearance extensions, or a default AccountFragment. A
 * LoginParam JSON string from the intent extra "key_loginParam" reaches that fragment as
 * arguments, along with a register flag and a start timestamp. The separately held mLoginParam
 * survives recreation as JSON in the instance state. Leaving through back sends a local cancel
 * broadcast, and destruction sends a reset broadcast.
 */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.app.common.init.SDKReport;
import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.security.ui.R;
import com.alibaba.fastjson.JSON;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

public class UserAccountActivity extends BaseFragmentActivity {
    private static final String TAG = "UserAccountActivity";
    public static final String RESET_LOGIN_STATUS = "NOTIFY_LOGIN_STATUS_RESET";
    /**
     * Bundle key under which mLoginParam is kept as JSON across recreation.
     */
    private static final String KEY_LOGIN_PARAM = "aliuser_loginparam";
    private FragmentManager mFragmentManager;
    /**
     * In the shown code this is set only by setLoginParam or by state restore; the intent's login
     * param goes to the fragment's arguments, not here.
     */
    private LoginParam mLoginParam;
    /**
     * Overwritten each time fragment arguments are built, so it holds the time of the latest
     * fragment creation that had a valid param.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already in place while the base class's onCreate
        // runs.
        this.isLoginObserver = true;
        super.onCreate(savedInstanceState);
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
        if (savedInstanceState != null) {
            String dataStr = savedInstanceState.getString(KEY_LOGIN_PARAM);
            // A missing or unparsable value leaves mLoginParam null, because parse errors are
            // swallowed.
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    mLoginParam = JSON.parseObject(dataStr, LoginParam.class);
                } catch (Exception e) {
                }
            }
        }

        mFragmentManager = getSupportFragmentManager();
        openFragmentByAppId(getIntent());
        SDKReport.getInstance().reportAlipayInfo();
        setContentView(R.layout.user_login_fragment);
    }

    private void openFragmentByAppId(Intent intent) {
        BaseFragment baseFragment = null;
        // The custom path is taken only when both the extensions object and its fragment class are
        // non-null.
        boolean fullyCustomizeAccountFragment = (AliUserLogin.mAppreanceExtentions != null && AliUserLogin.mAppreanceExtentions.getFullyCustomizeAccountFragment() != null);
        if (fullyCustomizeAccountFragment) {
            LoginApprearanceExtensions loginApprearanceExtensions = AliUserLogin.mAppreanceExtentions;
            try {
                // Reflective creation. Any failure, such as a class without an accessible no-arg
                // constructor or one that is not a BaseFragment, jumps to the catch, and no
                // fragment is added at all.
                baseFragment = (BaseFragment) loginApprearanceExtensions.getFullyCustomizeAccountFragment().newInstance();
                // Removing the old instance keeps at most one fragment under this tag, because
                // onNewIntent runs this method again. commitAllowingStateLoss lets the change go
                // through even after state has been saved.
                Fragment test = mFragmentManager.findFragmentByTag("aliuser_account_login");
                if (test != null) {
                    mFragmentManager.beginTransaction().remove(test).commitAllowingStateLoss();
                }
                if (intent != null) {
                    String strLoginParam = intent.getStringExtra("key_loginParam");
                    if (!TextUtils.isEmpty(strLoginParam)) {
                        // Here a parse exception aborts the whole custom branch, so the screen
                        // stays empty. In the default branch, a parse failure only drops the
                        // arguments.
                        LoginParam loginParam = JSON.parseObject(strLoginParam, LoginParam.class);
                        if (loginParam != null) {
                            Bundle bundle = new Bundle();
                            boolean isFromRegister = intent.getBooleanExtra("ut_from_register", false);
                            bundle.putBoolean("ut_from_register", isFromRegister);
                            // The timestamp is taken when a parsable LoginParam extra is present.
                            startTime = System.currentTimeMillis();
                            bundle.putLong("startTime", startTime);
                            // The raw JSON string is passed on, not the parsed object; the parse
                            // above only gates whether arguments are attached.
                            bundle.putSerializable("key_loginParam", strLoginParam);
                            baseFragment.setArguments(bundle);
                        }
                    }
                }
                mFragmentManager.beginTransaction().add(R.id.loginContainer, baseFragment, "aliuser_account_login").commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 默认
            baseFragment = new AccountFragment();
            Fragment test = mFragmentManager.findFragmentByTag("aliuser_account_login");
            if (test != null) {
                // Same tag cleanup as the custom branch, so repeated intents replace the fragment
                // rather than stacking copies.
                mFragmentManager.beginTransaction().remove(test).commitAllowingStateLoss();
            }
            if (intent != null) {
                String strLoginParam = intent.getStringExtra("key_loginParam");
                if (!TextUtils.isEmpty(strLoginParam)) {
                    // A failure here only skips the arguments; the AccountFragment is still added
                    // below, without a bundle.
                    try {
                        LoginParam loginParam = JSON.parseObject(strLoginParam, LoginParam.class);
                        if (loginParam != null) {
                            Bundle bundle = new Bundle();
                            boolean isFromRegister = intent.getBooleanExtra("ut_from_register", false);
                            bundle.putBoolean("ut_from_register", isFromRegister);
                            startTime = System.currentTimeMillis();
                            bundle.putLong("startTime", startTime);
                            bundle.putString("key_loginParam", strLoginParam);
                            baseFragment.setArguments(bundle);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            mFragmentManager.beginTransaction().add(R.id.loginContainer, baseFragment, "aliuser_account_login").commitAllowingStateLoss();
        }
    }

    private void sendResetBroadcast() {
        // sendBroadcast returns false when no receiver is registered for this action; the result
        // is only logged.
        boolean result = LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(RESET_LOGIN_STATUS));
        TLogAdapter.i(TAG, "send RESET_LOGIN_STATUS, sendResult=" + result);
    }

    @Override
    protected void onStart() {
        // If super.onStart throws, the activity closes instead of letting the error propagate.
        try {
            super.onStart();
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openFragmentByAppId(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the tagged fragment, and only while it is visible; a
        // hidden or missing fragment gets nothing.
        Fragment baseFragment = mFragmentManager.findFragmentByTag("aliuser_account_login");
        if (baseFragment != null && baseFragment.isVisible()) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When mLoginParam is null, no key is written, so the next restore leaves the field
        // unchanged.
        if (mLoginParam != null) {
            try {
                String data = JSON.toJSONString(mLoginParam);
                outState.putString(KEY_LOGIN_PARAM, data);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Repeats the onCreate restore. It runs after onStart, so it re-parses the same saved JSON
        // into a new object.
        if (savedInstanceState != null) {
            String dataStr = savedInstanceState.getString(KEY_LOGIN_PARAM);
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    mLoginParam = JSON.parseObject(dataStr, LoginParam.class);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onPause() {
        try {
            // The analytics page exit is recorded before super.onPause. A Throwable from either
            // call is only printed, not rethrown.
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
            super.onPause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The reset broadcast goes out on every destroy, including recreation, before the
            // fields are cleared.
            sendResetBroadcast();
            mFragmentManager = null;
            mLoginParam = null;
            super.onDestroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back logs the button click, then leaves through the same cancel path that other callers
        // can use.
        TBS.Page.buttonClicked("Button_back");
        this.finishCurrentAndNotify();
    }

    public void finishCurrentAndNotify() {
        // Local broadcast only, so just receivers in this app's process registered for this action
        // see the cancel.
        Intent cancelIntent = new Intent("com.ali.user.sdk.login.CANCEL");
        boolean sendResult = LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(cancelIntent);
        // The progress dialog is dismissed before finish, so no dialog outlives the activity.
        dismissProgressDialog();
        TLogAdapter.d(TAG, "notify login cancle : LOGIN_NOTIFY_BIZ. sendResult=" + sendResult);
        finish();
    }


    public LoginParam getLoginParam() {
        return mLoginParam;
    }

    /**
     * Stored as given. A non-null value is what onSaveInstanceState later writes out as JSON.
     */
    public void setLoginParam(LoginParam mLoginParam) {
        this.mLoginParam = mLoginParam;
    }
}
