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
 * Title bar whose layout is inflated by both constructors.
 */
public class V5TextTitleView extends LinearLayout {
	private TextView mTitleText;
	
	/**
	 * This constructor inflates the title layout when the view is built in code.
	 */
	public V5TextTitleView(Activity context){
		super(context);
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.v5_view_title, this);
		mTitleText = (TextView) view.findViewById(R.id.v5_view_title_text);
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
