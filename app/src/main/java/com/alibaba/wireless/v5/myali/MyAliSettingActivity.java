/*
 * Hosts the settings view under a title bar and replaces the default activity transitions with
 * custom slide animations when opening and closing.
 */
package com.alibaba.wireless.v5.myali;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.myali.homepage.view.MyAliSettingView;

public class MyAliSettingActivity extends V6BaseTitleActivity {
	private MyAliSettingView mSettingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed right after super.onCreate so that the custom enter animation replaces the
		// default one.
		overridePendingTransition(R.anim.setting_in, R.anim.setting_back_out);

		setContentView(R.layout.v5_myali_setting_layout);

		mSettingView = (MyAliSettingView) findViewById(R.id.v5_myali_settingview);
		mSettingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void finish() {
		super.finish();
		// Placed after super.finish so the matching exit animation plays on every close that goes
		// through finish.
		overridePendingTransition(R.anim.setting_back_in, R.anim.setting_out);
	}

	@Override
	protected String getCommonTitle() {
		return "设置";
	}
}
