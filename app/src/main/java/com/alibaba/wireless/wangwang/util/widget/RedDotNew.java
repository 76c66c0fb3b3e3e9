package com.alibaba.wireless.wangwang.util.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

/**
 * Red badge with two looks: a small plain dot, or a larger dot holding a count. setNum hides every
 * child before choosing which to show.
 */
public class RedDotNew extends FrameLayout{
	protected ImageView redDotSmall;
	protected ImageView redDotBig1;
	protected TextView redDotNum;

	public RedDotNew(Context context) {
		super(context);
		initView(context);
	}

	public RedDotNew(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public RedDotNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.darwin_red_dot,
				this);

		redDotSmall = (ImageView) view.findViewById(R.id.red_dot_small);
		redDotBig1 = (ImageView) view.findViewById(R.id.red_dot_big1);
		redDotNum = (TextView) view.findViewById(R.id.red_dot_num);
		redDotNum.setTypeface(Typeface.createFromAsset(getContext()
				.getAssets(), "fonts/ALIBABAFont-Regular.ttf"));
	}
	
	/**
	 * A positive number shows the big counted badge. Zero or a negative number is negated and
	 * shown as the small dot, so -3 gives a small dot and 0 shows nothing.
	 */
	public void setNum(int num){
		if(num>0){
			setNum(num, true);
		}else{
			setNum(-num, false);
		}
	}
	
	public void setNum(int num,boolean big){
		redDotSmall.setVisibility(View.GONE);
		redDotBig1.setVisibility(View.GONE);
		redDotNum.setVisibility(View.GONE);
		
		// Counts of 100 or more are capped at the label "99+"; 1 to 99 are shown as they are.
		if(big&&num>0){
			redDotBig1.setVisibility(View.VISIBLE);
			if(num<100){
				redDotNum.setVisibility(View.VISIBLE);
				redDotNum.setText(""+num);
			}else{
				redDotNum.setVisibility(View.VISIBLE);
				redDotNum.setText("99+");
			}
		}else{
			// With big false, any positive number gives only the small dot and no text.
			if(num>0)redDotSmall.setVisibility(View.VISIBLE);
		}
	}
}
