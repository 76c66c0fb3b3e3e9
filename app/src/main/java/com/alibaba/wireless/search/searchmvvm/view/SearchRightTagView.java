/*
 * Compound tab item that inflates tab_pager_extra_item into this RelativeLayout and exposes
 * setters for its icon and label. Every constructor chains to the three-argument one, so initView
 * runs and tabImage and tabText are set before any setter can be called.
 */
package com.alibaba.wireless.search.searchmvvm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchRightTagView extends RelativeLayout {

	private ImageView tabImage;
	private TextView tabText;

	static {
		ReportUtil.addClassCallTime(-547878043);
	}

	public SearchRightTagView(Context context) {
		this(context, null);
	}

	public SearchRightTagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchRightTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	protected void initView() {
		inflate(getContext(), R.layout.tab_pager_extra_item, this);
		tabImage = (ImageView) findViewById(R.id.tab_item_icon);
		tabText = (TextView) findViewById(R.id.tab_item_txt);
	}

	public void setTabImage(int resId) {
		tabImage.setImageResource(resId);
	}

	/**
	 * Changes the icon's selected state, which state-dependent drawables use to pick what they
	 * draw.
	 */
	public void setSelectTabImage(boolean b) {
		tabImage.setSelected(b);
	}

	/**
	 * 设置tab显示文字
	 * 
	 * @param tabTitle
	 */
	public void setTabText(String tabTitle) {
		tabText.setText(tabTitle);
	}
}
