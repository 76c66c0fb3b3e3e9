/*
 * Shows a stub-backed panel whose root area consumes all touches and which holds two buttons. Each
 * button click stamps the button with a number and passes the button to the one registered
 * listener, so a single handler can tell the two apart by reading its tag. The button fields stay
 * null until onCreateInflateView has run, so showButton2 and getConfirmButton only have an effect
 * after that. The listener field is read when a click happens, so it can be set before or after
 * inflation.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class V5SearchWormHoleView extends AlibabaViewStub {
	/**
	 * Tag values written onto the clicked button just before the listener is called.
	 */
	public static final int V5_WORM_HOLE_FIRST = 1;
	public static final int V5_WORM_HOLE_SECOND = 2;
	
	private Button mBusniessConfirm;
	private Button mSecondButton;
	/**
	 * While this is null, clicks on either button do nothing.
	 */
	private OnWormHoleClickLinstener mOnWormHoleClickLinstener;
	public V5SearchWormHoleView(Activity context) {
		super(context);
	}
	
	public V5SearchWormHoleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_worm_hole_view;
	}
	
	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		//消除事件
		findViewByID(R.id.v5_wh_search).setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes every touch on the root area, so it does not reach views
            // behind the panel.
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
		
		this.mBusniessConfirm = (Button) findViewByID(R.id.v5_search_worm_hole_confirm);
		this.mSecondButton = (Button) findViewByID(R.id.v5_search_worm_hole_cancel);
		
		this.mBusniessConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no listener set, the click is dropped and the tag is left unchanged.
				if(null != mOnWormHoleClickLinstener) {
					v.setTag(V5_WORM_HOLE_FIRST);
					mOnWormHoleClickLinstener.handler(v);
				}
				
			}
		});
		
		this.mSecondButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(null != mOnWormHoleClickLinstener) {
					v.setTag(V5_WORM_HOLE_SECOND);
					mOnWormHoleClickLinstener.handler(v);
				}
			}
		});
	}

	/**
	 * Has no effect before inflation, because mSecondButton is still null then. GONE removes the
	 * button from the layout instead of leaving an empty gap.
	 */
	public void showButton2(boolean isShow) {
		if(null != this.mSecondButton) {
			if(isShow) {
				this.mSecondButton.setVisibility(View.VISIBLE);
			} else {
				this.mSecondButton.setVisibility(View.GONE);
			}
		}
	}
	public void setOnWormHoleClickLinstener(OnWormHoleClickLinstener onWormHoleClickLinstener) {
		this.mOnWormHoleClickLinstener = onWormHoleClickLinstener;
	}

	public static interface OnWormHoleClickLinstener {
		public void handler(View v);
	}
	
	/**
	 * Returns null until the stub has been inflated.
	 */
	public Button getConfirmButton() {
		return mBusniessConfirm;
	}
}
