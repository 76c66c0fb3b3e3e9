/*
 * Lazily inflated stub holding a toggle button that switches between single and double display,
 * with slide-up and slide-down animations for the inflated view. The button's tag holds the mode:
 * 1 for single, 2 for double. setInitState sets the first value, and each click flips it, swaps
 * the background and calls the matching listener method. mBusniessChange is assigned only in
 * onCreateInflateView, so the button methods work on it only after inflation.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 虫洞视图
 */
public class V5SearchDoubleWormHoleView extends AlibabaViewStub {
	
	private Button mBusniessChange;
	
	static {
		ReportUtil.addClassCallTime(-244825495);
	}
	
	public V5SearchDoubleWormHoleView(Activity context)
	{
		super(context);
	}
	
	public V5SearchDoubleWormHoleView(Context context, AttributeSet attribute)
	{
		super(context, attribute);
	}
	
	protected int onCreateView()
	{
		return R.layout.v5_search_worm_hole_double_view;
	}
	
	protected void onCreateInflateView()
	{
		super.onCreateInflateView();
		// Consumes every touch on the container so touches do not pass through to the views
		// beneath it.
		findViewByID(R.id.v5_wh_double).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		mBusniessChange = (Button)findViewByID(R.id.v5_search_worm_hole_double);
		mBusniessChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnDoubleWormHoleClickLinstener != null)
				{
					Object viewTag = v.getTag();
					// With no tag from setInitState, a click does nothing.
					if(viewTag == null)
						return;
					
					// The tag is parsed from its string form, so the Integer set by setInitState
					// reads back as 1 or 2. Any value other than 1 counts as double mode and
					// switches to single.
					int tag = Integer.valueOf(String.valueOf(viewTag));
					if(tag == 1)
					{
						v.setTag(2);
						mOnDoubleWormHoleClickLinstener.handlerDouble();
						v.setBackgroundResource(R.drawable.v5_search_switching2);
					}
					else 
					{
						v.setTag(1);
						mOnDoubleWormHoleClickLinstener.handlerSigle();
						v.setBackgroundResource(R.drawable.v5_search_switching);
					}
				}
			}
		});
	}
	
	public void setInitState(boolean isSingle)
	{
		if(isSingle)
		{
			mBusniessChange.setTag(1);
			mBusniessChange.setBackgroundResource(R.drawable.v5_search_switching);
		}
		else
		{
			mBusniessChange.setTag(2);
			mBusniessChange.setBackgroundResource(R.drawable.v5_search_switching2);
		}
	}
	
	public void dimissWormHole()
	{
		if(mInflatedViewRef != null && mInflatedViewRef.get() != null)
		{
			final View view = mInflatedViewRef.get();
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_down_out));
			// GONE is set from a posted runnable, not immediately; the runnable does not wait for
			// the slide-out animation to end.
			Handler_.getInstance().post(new Runnable() {
				
				@Override
				public void run() {
					view.setVisibility(View.GONE);
				}
			});
		}
	}
	
	public void showWormHole()
	{
		if(mInflatedViewRef != null && mInflatedViewRef.get() != null)
		{
			final View view = mInflatedViewRef.get();
			// Made visible before the animation starts so the slide-in can be drawn.
			view.setVisibility(View.VISIBLE);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_up_in));
		}
	}
	
	public void hiddenButtons()
	{
		if(mBusniessChange != null)
		{
			mBusniessChange.setVisibility(View.GONE);
		}
	}
	
	public void showButtons()
	{
		if(mBusniessChange != null)
		{
			mBusniessChange.setVisibility(View.VISIBLE);
		}
	}
	
	private OnDoubleWormHoleClickLinstener mOnDoubleWormHoleClickLinstener;
	
	public void setOnDobuleWormHoleClickLinstener(OnDoubleWormHoleClickLinstener onDoubleWormHoleClickLinstener)
	{
		this.mOnDoubleWormHoleClickLinstener = onDoubleWormHoleClickLinstener;
	}
	
	/**
	 * handlerSigle is called when the toggle switches to single mode, handlerDouble when it
	 * switches to double.
	 */
	public interface OnDoubleWormHoleClickLinstener{
		public void handlerSigle();
		public void handlerDouble();
	}
}
