/*
 * Host hook that tells whether an activity is a tab activity and gives a tab tag.
 */
package com.alipay.mobile.columbus.adapter;

import android.app.Activity;

public interface TabAdapter {

	boolean isTabActivity(Activity activity);

	String getTabTag();
}
