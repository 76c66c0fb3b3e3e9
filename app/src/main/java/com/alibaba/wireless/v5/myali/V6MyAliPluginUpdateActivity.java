/*
 * Starts a plugin download as soon as the screen opens and shows its progress. The download
 * address comes from the "pluginurl" intent extra, and the title comes from "plugintitle". The
 * progress view is bound before the download starts, and it is told to clean up when the activity
 * is destroyed.
 */
package com.alibaba.wireless.v5.myali;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.myali.homepage.view.V6MyAliPluginUpdateProgressView;

public class V6MyAliPluginUpdateActivity extends V6BaseTitleActivity{
	
	private V6MyAliPluginUpdateProgressView mUpdateProgressView;
	private String mPluginUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v6_myali_plugin_update_layout);
		// bindView has to run first, because startUpdatePlugin uses mUpdateProgressView.
		bindView();
		startUpdatePlugin();
	}
	
	private void bindView(){
		mUpdateProgressView = (V6MyAliPluginUpdateProgressView) findViewById(R.id.myali_update_progress);
		mUpdateProgressView.setVisibility(View.VISIBLE);
	}
	
	private void startUpdatePlugin(){
		mPluginUrl = getIntent().getStringExtra("pluginurl");
		mUpdateProgressView.startDownloadPlugin(mPluginUrl);
	}
	
	@Override
    protected String getCommonTitle() {
        return getIntent().getStringExtra("plugintitle");
    }

	protected void onDestroy() {
		super.onDestroy();
		// Lets the progress view stop its own work once the screen is destroyed.
		if(mUpdateProgressView != null)
			mUpdateProgressView.onDestroy();
	};
}
