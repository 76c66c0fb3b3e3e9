/*
 * Search screen used to pick a share recipient. If the inherited adapter's list is empty after
 * SearchActivity sets up, the user goes straight to the full contact chooser and this screen
 * closes. Otherwise a header with an all-contacts entry sits above the default results, and it is
 * removed whenever results are not the default ones. Both routes forward the ExecuteOriginalData
 * taken from this Intent.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.wangwang.ui2.search.SearchActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 用于消息分享的搜索页面
 */
public class ShareSearchActivity extends SearchActivity {
	private LinearLayout mhead;

	static {
		ReportUtil.addClassCallTime(1184792604);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// adapter comes from SearchActivity, so this check has to follow super.onCreate. Finishing
		// after navigating takes this screen off the back stack.
		if(CollectionUtil.isEmpty(adapter.getList())){
			gotoAllPeopleChoose();
			finish();
			return;
		}
		initHeader();
	}
	private void initHeader() {
		mhead = (LinearLayout) getLayoutInflater().inflate(R.layout.searchheader_layout, null);
		mhead.findViewById(R.id.all_people).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				gotoAllPeopleChoose();
			}
		});
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mhead.setLayoutParams(layoutParams);
		adapter.setCustomHeader(mhead);
	}

	@Override
	protected void onshowDefaultData(boolean showDefault) {
		super.onshowDefaultData(showDefault);
		// The all-contacts header is shown only over the default list; real search results replace
		// it.
		if(showDefault){
			adapter.setCustomHeader(mhead);
		}else{
			adapter.removeHeader();
		}
	}

	private void gotoAllPeopleChoose() {
		WWNavUtil.goShareByWWContact(this, CommandCallBackCreator.getExecuteOriginalData(getIntent()));
	}
}
