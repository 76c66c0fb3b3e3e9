/*
 * Shows the live-stream no-result screen: the base class inflates the layout and runs initViews,
 * which binds the title bar and makes a button open a fixed live page through Nav.
 */
package com.alibaba.wireless.v5.v6search;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class V6SearchLiveNoResultActivity extends V6SearchBaseActivity {

	protected AlibabaTitleBarView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// titleView is assigned only in initViews, which super.onCreate calls, so the title can be
		// set only after that call.
		titleView.setTitle("1688直播");
	}
	
	@Override
	protected int getContentViewLayout() {
		return R.layout.v6_search_live_no_result_layout;
	}
	
	@Override
	protected void initViews() {
		titleView = (AlibabaTitleBarView)findViewById(R.id.search_title_bar);
		
		findViewById(R.id.search_live_no_result_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Nav.from(null).to(Uri.parse("http://view.market.example/cms/mobile/live.html"));
			}
		});
	}
}
