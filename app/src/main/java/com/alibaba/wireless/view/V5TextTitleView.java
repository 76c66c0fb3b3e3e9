package com.alibaba.wireless.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duanqu.qupai.recorder.R;

/**
 * Title bar whose layout is inflated only by the XML constructor.
 */
public class V5TextTitleView extends LinearLayout {
	private TextView mTitleText;
	
	/**
	 * This constructor inflates nothing, so setTitleText would throw NullPointerException.
	 */
	public V5TextTitleView(Activity context){
		super(context);
	}

	public V5TextTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.v5_view_title, this);
		mTitleText = (TextView) view.findViewById(R.id.v5_view_title_text);
	}

	public void setTitleText(String title) {
		mTitleText.setText(title);
	}
}
