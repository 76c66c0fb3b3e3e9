/*
 * A vertical LinearLayout that inflates an indicator layout and, from the type given to initView,
 * shows one indicator view and hides the other. Type 4 shows the zero indicator and type 3 the
 * less indicator. Any other type leaves both views as the inflated layout set them.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ZeroLessIndiLinearLayout extends LinearLayout implements View.OnClickListener {
	private View mZeroIndicater = null;
	private View mLessIndicater = null;

	/**
	 * Stays -1 until initView stores the given type, and only initView reads it.
	 */
	private int mZeroLessType = -1;

	static {
		ReportUtil.addClassCallTime(1750499283);
		ReportUtil.addClassCallTime(-1201612728);
	}

	public ZeroLessIndiLinearLayout(Context context) {
		super(context);
	}

	public void initView(int type) {
		mZeroLessType = type;
		this.setOrientation(LinearLayout.VERTICAL);
		View.inflate(getContext(), R.layout.zeroless_layout, this);

		mZeroIndicater = this.findViewById(R.id.zeroIndicater);
		mLessIndicater = this.findViewById(R.id.lessIndicater);

		if (4 == mZeroLessType) {
			mZeroIndicater.setVisibility(View.VISIBLE);
			mLessIndicater.setVisibility(View.GONE);
		} else if (3 == mZeroLessType) {
			mLessIndicater.setVisibility(View.VISIBLE);
			mZeroIndicater.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
	}
}
