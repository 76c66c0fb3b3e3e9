/*
 * Shows a floating login prompt at the bottom of the home screen and keeps its visibility in step
 * with the login state. The constructor inflates the layout and wires the clicks. The close icon
 * hides the view, and a tap anywhere else on the panel starts login. A login listener registered
 * with AliMemberHelper hides the view on success and shows it again on weedout. The view starts
 * hidden when a user is already logged in.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;

public class BottomFloatingView extends RelativeLayout {

	private RelativeLayout floatingView;
	private AlibabaImageView fLeftImg;
	private AlibabaImageView fLoginImg;
	private AlibabaImageView fCloseImg;

	static {
		Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
	}
	
	public BottomFloatingView(Context context) {
		this(context, null);
	}

	public BottomFloatingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomFloatingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bottom_floating_view,
				this);
		initView();
	}
	
	private void initView() {
		floatingView = (RelativeLayout) findViewById(R.id.v5home_floating_view);
		fCloseImg = (AlibabaImageView) floatingView.findViewById(R.id.v5_home_floating_close);
		fLoginImg = (AlibabaImageView) floatingView.findViewById(R.id.v5_home_floating_login_btn);
		
		fCloseImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// INVISIBLE rather than GONE, so the view keeps its layout space after being
				// closed.
				BottomFloatingView.this.setVisibility(View.INVISIBLE);
			}
		});
		floatingView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AliMemberHelper.getService().login(true);
			}
		});
		
		// Checked only once, at construction; later changes reach the view only through the
		// listener below.
		if (AliMemberHelper.getService().isLogin()) {
			this.setVisibility(INVISIBLE);
		}
		LoginListener loginListener = new LoginListener() {
			
			@Override
			public boolean isOnlyCallback() {
				return false;
			}
			
			@Override
			public void weedout() {
				// Posted through Handler_ rather than applied inside the callback, so the change
				// runs from that handler's queue whichever thread reports the login event.
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						BottomFloatingView.this.setVisibility(VISIBLE);
					}
				});
				
			}
			
			@Override
			public void success() {
				
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						BottomFloatingView.this.setVisibility(RelativeLayout.INVISIBLE);
					}
				});
				
			}
			
			@Override
			public void failured() {
				
			}
			
			@Override
			public void cancel() {
				
			}
		};
		AliMemberHelper.getService().addLoginListener(loginListener);
	}
	
	
}
