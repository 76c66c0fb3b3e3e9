/*
 * Sets up each search screen in a fixed order: the parent's create step, then the subclass's
 * layout, then the subclass's initViews hook to bind views.
 */
package com.alibaba.wireless.v5.v6search;

import android.os.Bundle;

import com.alibaba.wireless.v5.V5BaseActivity;

/**
 * 搜索基础类
 *
 */
public abstract class V6SearchBaseActivity extends V5BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewLayout());
		initViews();
	}

	protected void initViews() {
	}
	
	protected abstract int getContentViewLayout();

}
