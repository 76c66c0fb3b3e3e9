/*
 * Shows a full-size "no data" panel inside the inherited error layout. The constructor inflates
 * the panel hidden, gives it a light grey background and sends clicks on its retry button and
 * try-all view to this object's inherited click handling. showNodataView and hideNodataView swap
 * between the panel and the inherited view set. The retry title and listener are set through the
 * parent's hooks.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;

public class NoDataLinearLayout extends CommonErrorLinearLayout implements NoDataView {
	public NoDataLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public NoDataLinearLayout(Context context) {
		this(context, null, 0);
	}

	/**
	 * Every constructor ends here, and the panel starts GONE, so none of it is shown until
	 * showNodataView runs.
	 */
	public NoDataLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		
		view = (LinearLayout)inflater.inflate(R.layout.divine_common_no_data_layout, null);

		view.setVisibility(GONE);
		view.setBackgroundColor(0xFFF5F5F5);
		// Both views use this layout as their listener, and this class does not override onClick,
		// so their clicks reach the inherited handler.
		view.findViewById(R.id.v5_try_btn_nodata).setOnClickListener(this);
		view.findViewById(R.id.v5_no_data_try_all).setOnClickListener(this);
		this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	@Override
	public void hideNodataView() {
		showAllView();
		view.setVisibility(View.GONE);
	}

	@Override
	public void showNodataView() {
		hideAllView();
		setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void setNoDataRetryBtnTitle(final String title) {
		Handler_.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				((Button)NoDataLinearLayout.this.findViewById(R.id.v5_try_btn_nodata)).setText(title);
			}
		});
	}

	@Override
	public void setOnNoDataRetryBtnClick(OnClickListener listener) {
		setOnBtnClickListener(listener);
	}
}
