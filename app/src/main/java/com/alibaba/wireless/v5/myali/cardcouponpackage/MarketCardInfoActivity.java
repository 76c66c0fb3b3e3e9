/*
 * Collects a member's name and phone number before a market membership card is claimed. onCreate
 * builds the title bar with a search menu, refills the name and phone fields from private
 * SharedPreferences stored per logged-in user, and, when the launching intent carries extras,
 * calls initView to show and colour the card. onClick checks that the rules box is ticked, then
 * checks the name and then the phone, saving each one. The extras bundle is reused to pass the
 * card details plus name and phone on to MarketCardReceiveActivity.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.widget.EditText_;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

public class MarketCardInfoActivity extends V5BaseActivity implements
		View.OnClickListener {

	/**
	 * Serves as the preferences file name and also as the prefix of one key read in onCreate.
	 */
	public static final String KEY_STR_CARD_INFO = "KEY_STR_CARD_INFO";

	private EditText_ name;
	private EditText_ phone;

	private SharedPreferences sp = null;
	/**
	 * The launching intent's extras; stays null when the activity was started without extras, in
	 * which case onClick creates a fresh bundle.
	 */
	private Bundle info;

	private CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_myali_card_market_info);
		final AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_card_info_title_view);
		titleBarView.setVisibility(View.VISIBLE);
		titleBarView.setTitleType(1);
		titleBarView.setTitle("资料完善");
		MenuInfo menuInfo = new MenuInfo();
		menuInfo.setResId(R.drawable.search_icon_search);
		menuInfo.setClickListener(new MenuInfo.MenuClickListener() {
			@Override
			public void OnClickListener(int id) {
				search();
			}
		});
		titleBarView.setBarMenu(menuInfo);
		findViewById(R.id.v5_myali_card_coupon_getcard_btn)
				.setOnClickListener(this);
		findViewById(R.id.v5_myali_card_info_notice).setFocusable(true);
		findViewById(R.id.v5_myali_card_info_notice).setOnClickListener(this);
		checkBox = (CheckBox) findViewById(R.id.v5_myali_card_info_check);
		name = (EditText_) findViewById(R.id.v5_myali_card_info_name);
		phone = (EditText_) findViewById(R.id.v5_myali_card_info_phone);
		// Values are stored under "<userId>_name" and "<userId>_phone", so user 42 reads "42_name"
		// and each account sees only its own saved entries.
		sp = AliBaseApplication.getInstance().getSharedPreferences(KEY_STR_CARD_INFO, Context.MODE_PRIVATE);
		String temp = sp.getString(LoginStorage.getInstance().getUserId() + "_name", "");
		if(temp != ""){
			name.setText(temp);
		}
		temp = sp.getString(LoginStorage.getInstance().getUserId() + "_phone", "");
		if(temp != ""){
			phone.setText(temp);;
		}
		sp.getString(KEY_STR_CARD_INFO + "_" + LoginStorage.getInstance().getUserId(), "");
		// initView runs only when extras exist; otherwise the card views keep whatever the layout
		// defines.
		info = this.getIntent().getExtras();
		if(info != null){
			initView();
		}
	}
	
	private void initView(){
		TextView v = (TextView) findViewById(R.id.v5_myali_card_info_cardlevel);
		// getInt returns 0 for a missing "level", giving "V0" and the default background branch
		// below.
		v.setText("V" + info.getInt("level"));
		v = (TextView) findViewById(R.id.v5_myali_card_info_cardname);
		v.setText(info.getString("cardName"));
		v = (TextView) findViewById(R.id.v5_myali_card_info_placename);
		v.setText(info.getString("place"));
		// Level 5 gets grey name and level text with a white place name, level 4 gets gold name
		// and level text, and every other level shares one background with the layout's text
		// colours.
		if(info.getInt("level") == 5){
			this.findViewById(R.id.v5_myali_card_info_card).setBackgroundResource(R.drawable.v5_myali_card_market_l_v5);
			v = (TextView) findViewById(R.id.v5_myali_card_info_cardname);
			v.setTextColor(Color.parseColor("#999999"));
			v = (TextView) findViewById(R.id.v5_myali_card_info_cardlevel);
			v.setTextColor(Color.parseColor("#999999"));
			v = (TextView) findViewById(R.id.v5_myali_card_info_placename);
			v.setTextColor(Color.parseColor("#ffffff"));
		}else if(info.getInt("level") == 4){
			this.findViewById(R.id.v5_myali_card_info_card).setBackgroundResource(R.drawable.v5_myali_card_market_l_v4);
			v = (TextView) findViewById(R.id.v5_myali_card_info_cardname);
			v.setTextColor(Color.parseColor("#ddb626"));
			v = (TextView) findViewById(R.id.v5_myali_card_info_cardlevel);
			v.setTextColor(Color.parseColor("#ddb626"));
		}
		else{
			this.findViewById(R.id.v5_myali_card_info_card).setBackgroundResource(R.drawable.v5_myali_card_market_l_v1v2v3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v5_myali_card_coupon_getcard_btn:
			// Checks run in a fixed order (checkbox, name, phone); each failure shows a toast and
			// breaks out of the switch without navigating.
			if (checkBox.isChecked() == true) {
				String temp = name.getText().toString();
				// The placeholder word is treated the same as an empty field.
				if (TextUtils.isEmpty(temp) || "姓名".equals(temp)) {
					Toast.makeText(this, "亲,请填写姓名", Toast.LENGTH_LONG).show();
					break;
				}
				// The name is saved before the phone is checked, so a valid name stays stored even
				// when the phone is rejected.
				sp.edit().putString(LoginStorage.getInstance().getUserId() + "_name", temp).apply();
				// The entered values ride along in the same extras bundle that came in (or a new
				// one when none did), so the next screen gets the card details plus name and phone.
				if (info == null) {
					info = new Bundle();
				}
				info.putString("name", temp);
				temp = phone.getText().toString();
				// The sample number is rejected just like an empty entry.
				if (TextUtils.isEmpty(temp) || "137XXXXXXXX".equals(temp)) {
					Toast.makeText(this, "亲,请填写电话号码", Toast.LENGTH_LONG).show();
					break;
				}
				sp.edit().putString(LoginStorage.getInstance().getUserId() + "_phone", temp).apply();
				info.putString("phone", temp);
				// The bundle now holds the incoming card fields plus "name" and "phone" for the
				// receiving screen.
				startActivity(new Intent(this,MarketCardReceiveActivity.class).putExtras(info));
			} else {
				Toast.makeText(this, "亲,请勾选同意会员卡使用规则", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.v5_myali_card_info_notice:
			Nav.from(this).to(Uri.parse("http://view.example/cms/mobile/industrybelt/vipcardnotice.html"));

			break;
		default:
			break;
		}
	}

	private void search() {
		Intent intent = new Intent(this, SearchCardActivity.class);
		// Sends a fixed "type" of 0 to SearchCardActivity.
		intent.putExtra("type", 0);
		startActivity(intent);
	}

}
