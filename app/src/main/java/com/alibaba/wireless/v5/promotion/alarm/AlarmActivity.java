/*
 * Shows a promotion reminder built from the title, content and nav_url extras of the launching
 * intent. Enter logs a click with the URL. It then routes to nav_url when that is non-empty, or
 * opens PromotionActivity otherwise. Cancel logs and closes, and the close icon only closes; every
 * button ends by finishing the activity.
 */
package com.alibaba.wireless.v5.promotion.alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.promotion.PromotionActivity;

import pnf.this_.object.does.not.Exist;

@SuppressLint("NewApi")
public class AlarmActivity extends V5BaseActivity{
	private TextView mTitleView;
	private TextView mDlgContent;
	
	private ImageView mCloseBtn;
	
	private Button mEnterBtn;
	private Button mCancelBtn;
	
	/**
	 * Extra keys; they match the names PromotionUtil puts on its alarm intent.
	 */
	private final String TITLE = "title";
	private final String CONTENT = "content";
	private final String NAVURL = "nav_url";
	public AlarmActivity(){
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        Exist.b(Exist.a() ? 1 : 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_promotion_alarm_dlg);
		initView();
	}
	
	private void initView(){
        Exist.b(Exist.a() ? 1 : 0);
		Intent intent = getIntent();
		// With no intent, none of the views is bound and no listener is set.
		if (intent != null){
			String title = intent.getStringExtra(TITLE);
			String content = intent.getStringExtra(CONTENT);
			// Declared final so the click listeners below can read it.
			final String navUrl = intent.getStringExtra(NAVURL);
			mTitleView = (TextView)findViewById(R.id.v5_dialog_title);
			mTitleView.setText(title);
			mDlgContent = (TextView)findViewById(R.id.v5_button_content);
			mDlgContent.setText(content);
			
			mCloseBtn = (ImageView)findViewById(R.id.v5_dialog_close);
			mCloseBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    Exist.b(Exist.a() ? 1 : 0);
					AlarmActivity.this.finish();
				}
			});
			
			mEnterBtn = (Button)findViewById(R.id.v5_dialog_button1);
			mEnterBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    Exist.b(Exist.a() ? 1 : 0);
					UTLog.pageButtonClickExt("future_promotion_enter", "activityUrl=" + navUrl);
					// A missing or empty URL falls back to the promotion list, e.g. nav_url ""
					// opens PromotionActivity.
					if (!TextUtils.isEmpty(navUrl))
						Nav.from(null).to(Uri.parse(navUrl));
					else{
						Intent intent = new Intent();
						intent.setClass(AlarmActivity.this, PromotionActivity.class);
						startActivity(intent);
					}
					
					AlarmActivity.this.finish();
				}
			});
			
			mCancelBtn = (Button)findViewById(R.id.v5_dialog_button2);
			mCancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    Exist.b(Exist.a() ? 1 : 0);
					UTLog.pageButtonClickExt("future_promotion_cancel", "activityUrl=" + navUrl);
					AlarmActivity.this.finish();
				}
			});
			
			// Touches outside the window do not finish the activity.
			setFinishOnTouchOutside(false);
		}
	}

}
