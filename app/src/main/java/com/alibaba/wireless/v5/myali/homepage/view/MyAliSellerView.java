/*
 * Seller version of the MyAli home view: it slides in from the right and logs page enter and leave
 * to UTLog.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;

public class MyAliSellerView extends MyAliBaseView {

	/**
	 * The key is this class's fully qualified name.
	 */
	public static final String MYALI_SELLER_KEY = MyAliSellerView.class
			.getName();
	public MyAliSellerView(Activity context) {
		super(context);
		setAnimation(R.anim.in_from_right2, 0);
	}

	public MyAliSellerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAnimation(R.anim.in_from_right2, 0);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Logs entry under the page name "AMSellerViewController" each time the view resumes.
		UTLog.pageEnter(mActivity, "AMSellerViewController");
	}

	@Override
	public void onPause() {
		UTLog.pageLeave(mActivity);
	}

	@Override
	protected boolean isBuyer() {
		// Marks this view as not the buyer variant.
		return false;
	}
}
