/*
 * Base activity for search screens: at creation it records whether the network is Wi-Fi and
 * inflates the layout a subclass names.
 */
package com.alibaba.wireless.v5.search;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.V5BaseActivity;

public class SearchBaseActivity extends V5BaseActivity{

	protected boolean isWIFI = false;
	protected View contentView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String networkType = PhoneInfo.getNetworkType2(this) ;
		// Exact, case-sensitive match; any other string, including null, leaves isWIFI false.
		isWIFI = "WIFI".equals(networkType);

		int contentViewId = createContentView() ;

		// Only a positive id inflates a layout; otherwise contentView stays null and no content is
		// set.
		if (contentViewId>0) {
			contentView = this.getLayoutInflater().inflate(contentViewId, null) ;
			this.setContentView(contentView);
		}
	}
	
	
	/**
	 * Subclasses override this to return a layout id; the default -1 skips inflation.
	 */
	protected int createContentView(){
		return -1 ;
	}
}
