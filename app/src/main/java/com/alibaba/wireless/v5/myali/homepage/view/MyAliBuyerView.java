/*
 * Buyer variant of the My Ali home view: it plays the in_from_right2 entry animation and reports
 * isBuyer true, so the ad uses the buyer keyword. It also sends a buyer page-enter event after the
 * base resume, and a page-leave on pause in place of the base's empty onPause.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;

/**
 * 我的阿里 采购商视图
 */
public class MyAliBuyerView extends MyAliBaseView {
	public static final String MYALI_BUYER_KEY = MyAliBuyerView.class.getName();

	public MyAliBuyerView(Activity activity) {
		super(activity);
		setAnimation(R.anim.in_from_right2, 0);
	}

	public MyAliBuyerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAnimation(R.anim.in_from_right2, 0);
	}
	
	@Override
	protected boolean isBuyer() {
		return true;
	}

	/**
	 * 事件
	 */
	@Override
	public void onResume() {
		super.onResume();
		UTLog.pageEnter(mActivity, "AMBuyerViewController");
	}

	@Override
	public void onPause() {
		UTLog.pageLeave(mActivity);
	}

}
