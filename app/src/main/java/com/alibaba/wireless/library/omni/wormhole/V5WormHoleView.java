/*
 * Shows a six-button navigation overlay found inside a given root view and routes taps to
 * V5WormHoleSkip. showHandler fades the root in and calls showHandler2, which keeps the dismiss
 * callback and staggers four grow-and-slide entrance animations. A tap on the surrounding layout
 * fades it out, hides it and calls that callback. A tap on a button closes the popup, hides the
 * layout and opens the matching destination.
 */
package com.alibaba.wireless.library.omni.wormhole;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.omni.wormhole.V5WormHoleControlView.V5WormHoleDismiss;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

public class V5WormHoleView implements OnClickListener{
	
	/**
	 * Root view handed to the constructor; every child below is looked up inside it.
	 */
	private View mView;
	/**
	 * Set only in showHandler2, so the overlay must be shown before dimissWH can call it.
	 */
	private V5WormHoleDismiss mV5WormHoleDismiss;
	
	private View mButton1;
	private View mButton2;
	private View mButton3;
	private View mButton4;
	private View mButton5;
	private View mButton6;
	
	/**
	 * Buttons 2 and 3, and buttons 4 and 5, sit in shared containers and are animated as one row
	 * each.
	 */
	private View mButton23Layout;
	private View mButton45Layout;
	
	private LinearLayout mLayout;
	
	/**
	 * Both values are in milliseconds: DURATION is how long each entrance takes, INTERVAL the
	 * delay between rows.
	 */
	private static final long DURATION = 500;
	private static final long INTERVAL = 50;
	
	public V5WormHoleView(View mView){
		onCreate(mView);
	}
	
	private void onCreate(View view){
		mView = view;
		mButton1 = mView.findViewById(R.id.button1);
		mButton2 = mView.findViewById(R.id.button2);
		mButton3 = mView.findViewById(R.id.button3);
		mButton4 = mView.findViewById(R.id.button4);
		mButton5 = mView.findViewById(R.id.button5);
		mButton6 = mView.findViewById(R.id.button6);
		
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);
		mButton5.setOnClickListener(this);
		mButton6.setOnClickListener(this);
		
		
		mButton45Layout = mView.findViewById(R.id.button4_5_layout);
		mButton23Layout = mView.findViewById(R.id.button2_3_layout);
		
		mLayout = (LinearLayout) mView.findViewById(R.id.v5_nav_layout);
		// Taps on the buttons go to their own listener, so this one reacts only to taps on the
		// surrounding layout.
		mLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dimissWH();
			}
		});
	}
	
	private void dimissWH(){
		Context mContext = mLayout.getContext();
		Animation anim  =
			    AnimationUtils.loadAnimation(mContext, R.anim.alpha_out);
			  anim.setAnimationListener(new AnimationListener() {
			  @Override
			  public void onAnimationStart(Animation animation) {

			  }

			  @Override
			  public void onAnimationRepeat(Animation animation) {

			  }

			  @Override
			  public void onAnimationEnd(Animation animation) {
				  // Hidden only after the fade finishes, so the alpha_out animation stays visible
				  // until it is done.
				  mLayout.setVisibility(View.GONE);
				  mV5WormHoleDismiss.dismiss();
			  }
			  });
			  mLayout.startAnimation(anim);
	}
	
	public void showHandler(final V5WormHoleDismiss mV5WormHoleDismiss){
		if(mView != null){
			Context context = mView.getContext();
			Animation anim  =
	    	    AnimationUtils.loadAnimation(context, R.anim.alpha_in);
	      // setAnimation attaches the fade without starting it; it plays when the root is next
	      // drawn.
	      mView.setAnimation(anim);
	      showHandler2(mV5WormHoleDismiss);
		}
	}
	
	public void showHandler2(final V5WormHoleDismiss mV5WormHoleDismiss){
		this.mV5WormHoleDismiss = mV5WormHoleDismiss;
		
		// Rows start invisible and become visible in getAnimation's onAnimationStart, so each one
		// appears only when its own delayed animation begins.
		mButton1.setVisibility(View.INVISIBLE);
		mButton6.setVisibility(View.INVISIBLE);
		mButton23Layout.setVisibility(View.INVISIBLE);
		mButton45Layout.setVisibility(View.INVISIBLE);
		
		mLayout.setVisibility(View.VISIBLE);
		// Each row starts half a screen width minus 80 px right and half a screen height down,
		// then slides to its place; on a 1080x1920 screen it starts 460 px right and 960 px down.
		mButton1.startAnimation(getAnimation(mButton1,false,DisplayUtil.getScreenWidth() / 2 - 80,0,DisplayUtil.getScreenHeight() / 2,0,false));

		// the remaining rows start one after another, INTERVAL apart
		Handler_.getInstance().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mButton23Layout.startAnimation(getAnimation(mButton23Layout,false,DisplayUtil.getScreenWidth() / 2 - 80,0,DisplayUtil.getScreenHeight() / 2,0,false));
				Handler_.getInstance().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mButton45Layout.startAnimation(getAnimation(mButton45Layout,false,DisplayUtil.getScreenWidth() / 2 - 80,0,DisplayUtil.getScreenHeight() / 2,0,false));
						Handler_.getInstance().postDelayed(new Runnable() {
							@Override
							public void run() {
								mButton6.startAnimation(getAnimation(mButton6,false,DisplayUtil.getScreenWidth() / 2 - 80,0,DisplayUtil.getScreenHeight() / 2,0,false));
							}
						}, INTERVAL);
					}
				}, INTERVAL);
				
			}
		}, INTERVAL);
	}
	
	private AnimationSet getAnimation(final View button, boolean isDismiss, float transFromX,float transToX,float transFromY,float transToY,boolean isOver){
		TranslateAnimation tAnim = new TranslateAnimation(transFromX, transToX, transFromY, transToY);
		tAnim.setDuration(DURATION);
		
		// With isDismiss false the view grows from nothing to full size; with true it shrinks to
		// nothing.
		float scaleFrom = isDismiss ? 1F : 0.0F;
		float scaleTo = isDismiss ? 0.0F : 1.0F;
		// Scaling is about the view's own centre (0.5 of its width and height).
		ScaleAnimation sAnim = new ScaleAnimation(scaleFrom,scaleTo,scaleFrom,scaleTo,Animation.RELATIVE_TO_SELF,0.5F,Animation.RELATIVE_TO_SELF,0.5F);
		sAnim.setDuration(DURATION);
		
		// false lets the scale and the slide each use their own interpolator.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(sAnim);
		// Keeps the final scale and position after the 500 ms run instead of snapping back.
		animationSet.setFillAfter(true);
		animationSet.addAnimation(tAnim);
		animationSet.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				button.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		return animationSet;
	}


	@Override
	public void onClick(View v) {
		// Closes the popup before the new screen is opened, whichever button was tapped.
		V5WormHoleControlView.dismissPopupWindow();
		int id = v.getId();
		
		mLayout.setVisibility(View.GONE);
		if (id == R.id.button1) {
			V5WormHoleSkip.goToHome(v.getContext());

		} else if (id == R.id.button2) {
			V5WormHoleSkip.goToSearch(v.getContext());

		} else if (id == R.id.button3) {
			V5WormHoleSkip.goToMessage(v.getContext());

		}  else if (id == R.id.button4) {
			V5WormHoleSkip.goToTradeIn(v.getContext());
		} else if (id == R.id.button5) {
			V5WormHoleSkip.goToMyALi(v.getContext());
		}
		else if ( id == R.id.button6) {
			V5WormHoleSkip.goToService(v.getContext());
		}
	}
}
