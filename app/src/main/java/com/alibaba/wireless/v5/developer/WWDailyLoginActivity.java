/*
 * Login test screen with an account field and a password field. A click on the login button first
 * starts the activity for the android.alibaba.action.home action with tag_skip set to tag_skip_ww.
 * It then calls login, which reads both fields and passes them to LoginService.loginWx.
 */
package com.alibaba.wireless.v5.developer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.wireless.R;
import com.alibaba.wireless.wangwang.service.common.LoginService;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

public class WWDailyLoginActivity extends Activity {
    private EditText accountET;
    private EditText passwordET;
    private Button loginBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_login_test_layout);
		accountET = (EditText) findViewById(R.id.ww_account);
		passwordET = (EditText) findViewById(R.id.ww_password);
		loginBtn = (Button) findViewById(R.id.ww_login_btn);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.alibaba.action.home");
				intent.putExtra("tag_skip", "tag_skip_ww");
				startActivity(intent);
                // startActivity only requests the launch, so this activity's fields can still be
                // read here afterwards.
                WWDailyLoginActivity.this.login();
			}
		});
	}
	
	/**
	 * Reads the current field values on each call, so it relies on onCreate having bound accountET
	 * and passwordET.
	 */
	private void login() {
		String account = accountET.getText().toString().trim();
		String password = passwordET.getText().toString().trim();
		// The account gets the prefix from WWAliUtil. Both fields are trimmed before use.
		LoginService.getInstance().loginWx(WWAliUtil.getNameWithAliPrefix(account), "password", password);
	}
}
