/*
 * Shows a full-size "no network" panel inside the inherited error layout, built like the no-data
 * panel but with a third control, a settings button. Clicks on the retry and try-all views pass
 * through onClick to the inherited handler, while the settings button opens the system settings
 * screen. Show and hide swap the panel against the inherited view set, and the retry title is
 * posted to the main thread.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.Handler_;

public class NoNetLinearLayout extends CommonErrorLinearLayout implements NoNetView {

	public NoNetLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public NoNetLinearLayout(Context context) {
		this(context, null);
	}

	public NoNetLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = (LinearLayout)inflater.inflate(R.layout.divine_common_no_net_layout, null);
		view.setVisibility(GONE);
		view.setBackgroundColor(0xFFF5F5F5);
		view.findViewById(R.id.v5_try_btn_nonet).setOnClickListener(this);
		view.findViewById(R.id.v5_no_net_try_all).setOnClickListener(this);
		// The settings button also uses this object as its listener, and onClick below tells it
		// apart by its id.
		view.findViewById(R.id.v5_no_net_set_button).setOnClickListener(this);
		this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	@Override
	public void hideNoNetView() {
		showAllView();
		view.setVisibility(View.GONE);
	}

	@Override
	public void showNoNetView() {
		hideAllView();
		setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void setNoNetRetryBtnTitle(final String title) {
		Handler_.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				((TextView)NoNetLinearLayout.this.findViewById(R.id.v5_no_net_try_txt)).setText(title);

			}
		});
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.v5_no_net_set_button) {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			IntentPackageAdapter.startActivity(getContext(), intent);
		}else{
			super.onClick(v);
		}
	}

	@Override
	public void setOnNoNetRetryBtnClick(OnClickListener listener) {
		setOnBtnClickListener(listener);
	}

}
