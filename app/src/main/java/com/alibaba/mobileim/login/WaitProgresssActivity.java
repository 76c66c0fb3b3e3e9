/*
 * Hosts the SDK login screen for a user who is not logged in. onCreate shows a blank TextView and
 * asks LoginService to show login with InternalLoginCallback. onActivityResult forwards results to
 * CallbackContext so that callback can fire. On success the activity calls LoginByIM.startLogin
 * with itself and finishes; on failure it only finishes.
 */
package com.alibaba.mobileim.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WaitProgresssActivity extends Activity {
    static {
        ReportUtil.addClassCallTime(-1750639310);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*将onActivityResult的实现转发到Callback上*/
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TextView(this));
        LoginService loginService = AlibabaSDK.getService(LoginService.class);
        loginService.showLogin(this, new InternalLoginCallback());
    }

    private class InternalLoginCallback implements LoginCallback {
        static {
            ReportUtil.addClassCallTime(-1215227649);
            ReportUtil.addClassCallTime(-211626944);
        }

        @Override
        public void onFailure(int errorCode, String message) {
            WaitProgresssActivity.this.finish();
        }

        @Override
        public void onSuccess(Session session) {
            // startLogin does its work on its own thread while holding this activity, so finishing
            // right after does not wait for the IM login.
            LoginByIM.getInstance().startLogin(WaitProgresssActivity.this);
            WaitProgresssActivity.this.finish();
        }

    }

}
