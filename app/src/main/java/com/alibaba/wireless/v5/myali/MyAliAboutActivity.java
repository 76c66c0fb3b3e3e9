/*
 * Builds an about screen that shows the app version and four setting rows, with every click routed
 * through one onClick switch by view id. The welcome row lays a full-screen WelcomeView over the
 * content. That view is created only when needed and reused until its finish callback detaches and
 * releases it. The other three rows each open MyAliLocalWebViewActivity with a page address and a
 * screen title.
 */
package com.alibaba.wireless.v5.myali;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.home.fragment.WelcomeView;
import com.alibaba.wireless.v5.myali.homepage.view.MyAliSettingItemView;

public class MyAliAboutActivity extends V6BaseTitleActivity implements
		View.OnClickListener {

	/** 欢迎界面 */
	private WelcomeView newBieFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_myali_about_layout);

		TextView mAboutVersion = (TextView) findViewById(R.id.myali_about_version);
		MyAliSettingItemView mSettingWelcome = (MyAliSettingItemView) findViewById(R.id.myali_about_welcome);
		MyAliSettingItemView mSettingCopyRight = (MyAliSettingItemView) findViewById(R.id.myali_about_copyright);
		MyAliSettingItemView mSettingSoftUse = (MyAliSettingItemView) findViewById(R.id.myali_about_soft);
		MyAliSettingItemView mSettingSpecial = (MyAliSettingItemView) findViewById(R.id.myali_about_special);

		// The version word is appended to the version name, so a version name of 5.0 shows as
		// "5.0版本".
		mAboutVersion.setText(AppUtil.getVersionName() + "版本");

		// All four rows share this activity as their listener, and onClick tells them apart by
		// view id.
		mSettingWelcome.setOnClickListener(this);
		mSettingCopyRight.setOnClickListener(this);
		mSettingSoftUse.setOnClickListener(this);
		mSettingSpecial.setOnClickListener(this);
	}

	@Override
	protected String getCommonTitle() {
		return "关于手机Market";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myali_about_welcome:
			// The overlay and its listener are created only when no instance is held.
			if (newBieFragment == null) {
				newBieFragment = new WelcomeView(this);
				newBieFragment
						.setOnNewBieOverListener(new WelcomeView.OnNewBieOverListener() {
							@Override
							public void onNewBieOver() {
								// The parent check means release and clearing run only while the
								// overlay is attached to a parent.
								if (newBieFragment.getParent() != null) {
									((ViewGroup) newBieFragment.getParent())
											.removeView(newBieFragment);
									newBieFragment.release();
									newBieFragment = null;
								}
							}
						});
			}
			// addContentView stacks the overlay above the existing layout, filling the parent on
			// both axes.
			addContentView(newBieFragment, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		case R.id.myali_about_copyright:
			// Each web row passes its page address under STR_URL_KEY and its screen title under
			// the "title" extra.
			Intent intent = new Intent(this, MyAliLocalWebViewActivity.class);
			intent.putExtra(MyAliLocalWebViewActivity.STR_URL_KEY,
					"http://view.market.example/cms/mobile/about/privacy.html");
			intent.putExtra("title", "隐私声明");
			startActivity(intent);
			break;
		case R.id.myali_about_soft:
			Intent intent2 = new Intent(this, MyAliLocalWebViewActivity.class);
			intent2.putExtra(MyAliLocalWebViewActivity.STR_URL_KEY,
					"http://view.market.example/cms/mobile/about/permit.html");
			intent2.putExtra("title", "软件许可使用协议");
			startActivity(intent2);
			break;
		case R.id.myali_about_special:
			Intent intent3 = new Intent(this, MyAliLocalWebViewActivity.class);
			intent3.putExtra(MyAliLocalWebViewActivity.STR_URL_KEY,
					"http://view.market.example/cms/mobile/about/provision.html");
			intent3.putExtra("title", "Market服务条款");
			startActivity(intent3);
			break;
		}
	}

}
