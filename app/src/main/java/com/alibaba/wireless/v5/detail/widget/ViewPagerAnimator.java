/*
 * Animates switching to an adjacent page around a PullToRefreshBase view. Pulling its footer or
 * header by 200 or more and releasing slides the registered next or previous view into place while
 * the current view slides out. It then posts an OfferDetailChangePagerEvent for position plus or
 * minus one through EventBus. registerGoNextTarget and registerGoBackTarget install footer and
 * header listeners that track the pull offset. The pre step saves the target's X and parks it just
 * below or above the current view. The end of the current view's animation restores the target,
 * resets the current view's Y and calls any callback.
 */
package com.alibaba.wireless.v5.detail.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

public class ViewPagerAnimator {

	/**
	 * Views slid in for the next and previous page; their X before the slide is kept in
	 * mNextOriginalX and mLastOriginalX and restored afterwards.
	 */
	private View mNextTargetView, mLastTargetView;
	private int mHeight;
	private float mNextOriginalX, mLastOriginalX;
	private PullToRefreshBase  mSelfView;
	private final int Animator_time = 300;
	/**
	 * mIsNextInit is true from the next-view setup until its slide ends, and it blocks a second
	 * next slide in between.
	 */
	private boolean mIsNextInit, mIsBackInit;
	private int mCurrentPosition;
	public ViewPagerAnimator(PullToRefreshBase self , int currentposition) {
		mSelfView = self;
		mCurrentPosition = currentposition;
	}

	private void initNextView() {
		mIsNextInit = true;
		
		// The original X is saved before the target is aligned with the current view and its top
		// is placed at the current view's height, just below it.
		mNextOriginalX = mNextTargetView.getX();
		mNextTargetView.setX(mSelfView.getX());
		mHeight = mSelfView.getHeight();
		mNextTargetView.setY(mHeight);
	}

	private void initBackView() {
		mIsBackInit = true;
		mLastOriginalX = mLastTargetView.getX();
		mLastTargetView.setX(mSelfView.getX());
		mHeight = mSelfView.getHeight();
		// Parks the previous view one height above the current view, e.g. at -800 for an
		// 800-pixel-high view.
		mLastTargetView.setY(mHeight * -1);

	}
	
	private void reBackView(View view , float originalX , float originalY) {
		if (view != null) {
			view.setX(originalX);
			view.setY(originalY);
		}
	}

	public void registerGoNextTarget(View nextview) {
		if (nextview != null) {
			int mode = mSelfView.getMode();
			// Footer handling is set up only in modes 2 and 3, and only for a different view, so
			// registering the same view again keeps the existing listener.
			if ((mode == 2 || mode == 3)) {
				if (mNextTargetView != nextview && nextview != null) {
					mNextTargetView = nextview;
					mSelfView.getFooterLayout().setVisibility(View.VISIBLE);
					mSelfView.setOnFootScrollListener(new PullToRefreshBase.OnFootScrollListener() {
						private int mY;
						@Override
						public void onFootScroll(int y) {
							mY = y;
						}

						@Override
						public void onFingerUp() {
							Log.i("PullToRefreshBase","onFingerUp");
							// mY holds the last reported footer offset; a release at 200 or more
							// while no next slide is running starts one.
							if (mY >= 200 && !mIsNextInit) {
								preGoNext();
								mSelfView.setSmoothToZeroDelay(Animator_time);
								goNext(null);
								if(mCurrentPosition == 0){
									UTLog.pageButtonClick("up_goods");
								}else if(mCurrentPosition == 1){
									UTLog.pageButtonClick("up_graphic_detail");
								}
							}
						}
					});

				}

			}
		} else {
			// A null target hides the footer and installs a listener that does nothing, so
			// releases no longer switch pages.
			mSelfView.getFooterLayout().setVisibility(View.INVISIBLE);
			registerNullFooter();
			mNextTargetView = null;
		}

	}

	public void registerGoBackTarget(View lasttarget) {
		if (lasttarget != null) {
			int mode = mSelfView.getMode();
			// Header handling needs mode 1 or 3 and a new view; a null target changes nothing.
			if (((mode == 1 || mode == 3)) && mLastTargetView != lasttarget ) {
				mLastTargetView = lasttarget;
				mSelfView.setNeedHeaderScroll(true);
				mSelfView.setOnHeadScrollListener(new PullToRefreshBase.OnHeadScrollListener() {
					private int mY;
					@Override
					public void onHeadScroll(int y) {
						mY = y;
					}
					
					@Override
					public void onFingerUp() {
						Log.i("PullToRefreshBase","onFingerUp");
						// The header offset is compared by magnitude, so both -250 and 250 trigger
						// the back slide.
						if (Math.abs(mY) >= 200) {
							preGoLast();
							mSelfView.setSmoothToZeroDelay(Animator_time);
							goLast(null);
							if(mCurrentPosition == 1){
								UTLog.pageButtonClick("down_graghic_detail");
							}else if(mCurrentPosition == 2){
								UTLog.pageButtonClick("down_staff");
							}
						}
					}
				});
			}

		}
	}

	private void preGoNext() {
		initNextView();
	}

	private void goNext(final goNextCallBack callBack) {

		// Both views move up by one height in 300 ms with linear timing, the next view from
		// mHeight to 0 and the current view from 0 to minus its height, so their edges stay
		// together.
		ObjectAnimator ofFloat_next = ObjectAnimator.ofFloat(mNextTargetView, "Y", mHeight, 0);
		ofFloat_next.setDuration(Animator_time);
		ofFloat_next.setInterpolator(new LinearInterpolator());

		ofFloat_next.start();

		ObjectAnimator ofFloat_current = ObjectAnimator.ofFloat(mSelfView, "Y", 0, -mSelfView.getHeight());
		ofFloat_current.setDuration(Animator_time);
		ofFloat_current.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mSelfView.setSmoothToZeroDelay(0);
				mIsNextInit = false;
				reBackView(mNextTargetView , mNextOriginalX , 0);
				EventBus.getDefault().post(new OfferDetailActivity.OfferDetailChangePagerEvent(mSelfView.getContext() , mCurrentPosition + 1));
				mSelfView.setY(0);
				if (callBack != null) {
					callBack.onGoNextFinish();
				}
			}
			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		ofFloat_current.setInterpolator(new LinearInterpolator());
		ofFloat_current.start();
	}
	
	public void onGoNextFinish(){
		
	}
	
public void onGoLastFinish(){
		
	}

	private void preGoLast() {
		initBackView();
	}

	private void goLast(final goLastCallBack callBack) {

		// Mirrors goNext: the previous view moves from -mHeight to 0 while the current view moves
		// from 0 down to its height.
		ObjectAnimator ofFloat_back = ObjectAnimator.ofFloat(mLastTargetView, "Y", -mHeight, 0);
		ofFloat_back.setDuration(Animator_time);
		ofFloat_back.setInterpolator(new LinearInterpolator());	
		ofFloat_back.start();
		
		ObjectAnimator ofFloat_current = ObjectAnimator.ofFloat(mSelfView, "Y", 0, mSelfView.getHeight());
		ofFloat_current.setDuration(Animator_time);
		ofFloat_current.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mSelfView.setSmoothToZeroDelay(0);
				mIsBackInit = false;
				reBackView(mLastTargetView , mLastOriginalX , 0);
				EventBus.getDefault().post(new OfferDetailActivity.OfferDetailChangePagerEvent(mSelfView.getContext() , mCurrentPosition - 1));
				mSelfView.setY(0);
				if (callBack != null) {
					callBack.onGoLastFinish();
				}
			}
			@Override
			public void onAnimationCancel(Animator animation) {

			}
			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		ofFloat_current.setInterpolator(new LinearInterpolator());
		ofFloat_current.start();
	}

	public interface goLastCallBack {
		void onGoLastFinish();
	}

	public interface goNextCallBack {
		void onGoNextFinish();
	}


	public void autoGoLast(final goLastCallBack callBack) {
		// Runs only once a previous target has been registered.
		if(mLastTargetView != null){
			preGoLast();
			goLast(callBack);
		}
	}
	
	public void autoGoNext(final goNextCallBack callBack) {
		// Does nothing when no next target is registered or a next slide is already running.
		if(mNextTargetView != null && !mIsNextInit){
			preGoNext();
			goNext(callBack);
		}
		
	}
	
	private void registerNullFooter() {	
		mSelfView.setOnFootScrollListener(new PullToRefreshBase.OnFootScrollListener() {		
			@Override
			public void onFootScroll(int y) {

			}
			
			@Override
			public void onFingerUp() {
				
			}
		});
	}

}
