/*
 * Base activity that records whether the network type reported by PhoneInfo is WIFI. When a
 * subclass's createContentView returns a positive layout id, it inflates that layout without a
 * parent and installs it as the content.
 */
package com.alibaba.wireless.search.v5search;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.search.SearchV5BaseActivity;
import com.alibaba.wireless.util.PhoneInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchBaseActivity extends SearchV5BaseActivity {

	protected View contentView = null;

	protected boolean isWIFI = false;

	static {
		ReportUtil.addClassCallTime(513643897);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isWIFI = "WIFI".equals(PhoneInfo.getNetworkType2(this));

		// This local int shadows the View field, which is why the field is written as
		// this.contentView below.
		int contentView = createContentView();
		if (contentView > 0) {
			this.contentView = getLayoutInflater().inflate(contentView, null);
			setContentView(this.contentView);
		}
	}

	protected int createContentView() {
		return -1;
	}
}
