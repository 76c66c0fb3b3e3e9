/*
 * Bottom-sheet style popup that sits over an Activity's content view: addToActivity attaches a
 * transparent container, addContentView places the content child one screen height down, and
 * show() slides that child up while fading a dim background in. The child's height is unknown
 * until layout, so the first show() defers to a one-shot global-layout listener. That listener
 * measures the content area and the child, caps the child at 90% of the content height, and then
 * calls show() again. unShow() slides the child back down and fades the dim out; when that
 * animation finishes the view becomes GONE and the listeners are told. mDownAnimator links the two
 * paths, so a show started mid-hide cancels the hide without firing dismissal.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

/**
 * 弹出框view
 *
 */
public class PopUpView extends FrameLayout {

	/**
	 * 动画时间
	 */
	public static final int ANIMOTORTIME = 300;
	/**
	 * 是否上抬
	 */
	private boolean mHasUp = false;
	/**
	 * 是否可以点击外部时隐藏
	 */
	private boolean mOutsideTouchable = true;

	static {
		Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
	}

	public PopUpView(Context context) {
		super(context);
	}

	public PopUpView(Context context, AttributeSet set) {
		super(context, set);
	}

	/**
	 * 内容view
	 */
	private View mChild;
	/**
	 * 容器高度
	 */
	private int mFrameHeight;
	/**
	 * 内容view高度
	 */
	private int mMainViewHeight;
	/**
	 * 上移动画偏移量
	 */
	private float upEnd;
	/**
	 * 动画监听器
	 */
	private AnimatorListener mAnimatorListener;
	/**
	 * 正在执行的隐藏动画
	 */
	private Animator mDownAnimator;

	/**
	 * Set by addToActivity and read by removeFromActivity, so addToActivity must be called first.
	 */
	private Activity mActivity;
	/**
	 * Called once per completed hide animation, after the view is set GONE and before
	 * AnimatorListener.endDown.
	 */
	private OnDismissListener mListener;

	/**
	 * Optional, since every notification checks for null; endDown only fires for a hide that
	 * show() did not interrupt.
	 */
	public void setAnimatorListener(AnimatorListener animatorListener) {
		this.mAnimatorListener = animatorListener;
	}

	/***
	 * 添加到activity
	 * 
	 * @param activity
	 */
	public void addToActivity(Activity activity) {
		this.mActivity = activity;
		// The container is sized by getParams to twice the screen height, leaving room below the
		// visible area for the child that getChildParams places one screen height down.
		activity.addContentView(this, getParams());
		setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
		// Taps that reach the container itself, rather than being handled by the content child,
		// hide the popup unless setOutsideTouchable(false) was called.
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOutsideTouchable) {
					unShow();
				}
			}
		});
	}

	public void removeFromActivity() {
		// Removes the view only from the window's content frame, which is the parent that
		// Activity.addContentView attached it to.
		ViewGroup windowContent = (ViewGroup) mActivity.findViewById(android.R.id.content);
		if (windowContent != null) {
			windowContent.removeView(this);
		}
	}

	public void setOutsideTouchable(boolean outsideTouchable) {
		this.mOutsideTouchable = outsideTouchable;
	}

	public boolean isOutsideTouchable() {
		return mOutsideTouchable;
	}

	/***
	 * 添加view
	 * 
	 * @param view
	 */
	public void addContentView(View view) {
		if (Global.isDebug()) {
			Log.i("PopUpView", "addContentView");
		}
		mChild = view;
		// The child starts with a top margin of one screen height, so it is laid out below the
		// visible area until show() animates its Y.
		addView(mChild, getChildParams());
	}

	public void setOnDismissListener(OnDismissListener l) {
		this.mListener = l;
	}

	/***
	 * 移除view
	 * 
	 */
	public void removeContentView() {
		if (Global.isDebug()) {
			Log.i("PopUpView", "addContentView");
		}
		// Zeroing the height forces the next show() to re-measure through registerViewChange
		// instead of reusing the old child's height.
		mMainViewHeight = 0;
		removeView(mChild);
	}

	/**
	 * Runs after layout, once mFrameHeight and mMainViewHeight are known, and computes upEnd, the
	 * Y at which the child's bottom meets the content area's bottom. Example: content 1000px and
	 * child 400px give upEnd 600; a 950px child exceeds the 900px cap, so it is shrunk to 899px
	 * and upEnd becomes 100.
	 */
	private void checkHeight() {

		int maxHeight = (int) (mFrameHeight * 0.9);
		if (mMainViewHeight > maxHeight) {
			// Shrinking requires the content view to be a LinearLayout, because of the cast passed
			// to changeChild.
			LayoutParams layoutParams = (LayoutParams) mChild.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, maxHeight);
				layoutParams.topMargin = mFrameHeight;
			}
			layoutParams.width = LayoutParams.FILL_PARENT;
			layoutParams.height = maxHeight - 1;
			// Resizes the tallest inner ViewGroup first so that the other rows keep their size
			// within the reduced height.
			changeChild((LinearLayout) mChild, layoutParams.height);
			mChild.setLayoutParams(layoutParams);
			upEnd = (mFrameHeight - maxHeight);
		} else {
			upEnd = (mFrameHeight - mMainViewHeight);
		}
	}

	/***
	 * 修改动画修改childview的LayoutParams
	 * 
	 * @param group
	 * @param height
	 */
	private void changeChild(LinearLayout group, int height) {
		if (group == null) {
			return;
		}
		// Picks the tallest child that is a ViewGroup (compared by getHeight) and subtracts the
		// measured height of every other child from the target; the remainder becomes that
		// ViewGroup's height. Example: target 899 with a 100px title, an 800px list group and a
		// 100px button leaves 699 for the list group.
		int childCount = group.getChildCount();
		int h = height;
		int maxH = 0;
		View maxView = null;
		for (int i = 0; i < childCount; i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				if (child.getHeight() > maxH) {
					maxH = child.getHeight();
					// When a taller ViewGroup replaces the previous maximum, the previous one
					// becomes an ordinary row and its height is deducted.
					if (maxView != null) {
						h -= maxView.getMeasuredHeight();
					}
					maxView = child;
				} else {
					h -= child.getMeasuredHeight();
				}
			} else {
				h -= child.getMeasuredHeight();
			}
		}
		if (maxView != null) {
			LinearLayout.LayoutParams maxLayoutParams = (LinearLayout.LayoutParams) maxView.getLayoutParams();
			// The new height is written into the existing params object and is picked up on the
			// next layout pass, which the caller's following setLayoutParams on the content view
			// requests.
			if (maxLayoutParams != null) {
				maxLayoutParams.height = h;
			}
		}
	}

	/***
	 * 获取内容view的布局参数
	 * 
	 * @return
	 */
	private FrameLayout.LayoutParams getChildParams() {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Starts the content off-screen below the visible area; the show and hide animations move
		// it through its Y property, not through this margin.
		params.topMargin = DisplayUtil.getScreenHeight();
		return params;
	}

	/***
	 * 获取主容器的布局参数
	 * 
	 * @return
	 */
	private FrameLayout.LayoutParams getParams() {
		return new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.getScreenHeight() * 2);
	}

	/**
	 * 显示popupview
	 */
	public void show() {
		if (Global.isDebug()) {
			Log.i("PopUpView", "show");
		}
		// Visibility is restored first because a finished hide leaves the view GONE.
		setVisibility(View.VISIBLE);
		if (mMainViewHeight > 0) {
			if (Global.isDebug()) {
				Log.i("PopUpView", "show run");
			}
			up();
			showBackgroundColorStr(true);
		} else {
			// Height unknown: measure on the next layout pass, where mHasUp tells the listener to
			// call show() again once upEnd is ready.
			registerViewChange();
			requestLayout();
			mHasUp = true;
		}
	}

	/**
	 * 监听view的高度
	 */
	private void registerViewChange() {
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call so the measurement runs once per
				// registration; the removal method was renamed in API 16, hence the version check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// Requires the view's Context to be an Activity; the content frame height is both
				// where the child rests when hidden and the base for the 90% cap.
				mFrameHeight = ((Activity) getContext()).findViewById(android.R.id.content).getHeight();
				mMainViewHeight = mChild.getHeight();
				if (Global.isDebug()) {
					Log.i("PopUpView", "addContentView  onGlobalLayout " + mMainViewHeight);
				}
				checkHeight();
				// Only a show() that is waiting on this measurement re-enters show(), and mHasUp
				// is cleared afterwards.
				if (mHasUp) {
					show();
					mHasUp = false;
				}
			}
		});
	}

	/***
	 * 显示动画
	 */
	private void up() {
		if (mAnimatorListener != null) {
			mAnimatorListener.startUp();
		}
		// The field is cleared before cancel() so that the hide's onAnimationEnd, which Android
		// also invokes on cancel, sees a different animator and skips hiding and dismissal.
		if (mDownAnimator != null) {
			Animator downAnimator = mDownAnimator;
			mDownAnimator = null;
			downAnimator.cancel();
		}
		// Animates from wherever the child currently is, so interrupting a hide reverses smoothly
		// from its midpoint up to upEnd.
		ObjectAnimator mAnimatorUp = ObjectAnimator.ofFloat(mChild, "Y", mChild.getY(), upEnd);
		mAnimatorUp.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (mAnimatorListener != null) {
					mAnimatorListener.endUp();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		mAnimatorUp.setDuration(ANIMOTORTIME);
		mAnimatorUp.start();
	}

	/**
	 * 隐藏popupview
	 */
	public void unShow() {
		if (Global.isDebug()) {
			Log.i("PopUpView", "unShow");
		}
		// The hide runs as a task posted to Handler_ rather than directly inside the caller, for
		// example the container's click handler.
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (Global.isDebug()) {
					Log.i("PopUpView", "unShow run");
				}
				down();
				showBackgroundColorStr(false);
			}
		});
	}

	/***
	 * 隐藏动画
	 */
	private void down() {
		if (mAnimatorListener != null) {
			mAnimatorListener.startDown();
		}
		// Slides to the content frame's height, just below its bottom edge; mDownAnimator records
		// this run so up() can cancel it.
		ObjectAnimator mAnimatorDown = ObjectAnimator.ofFloat(mChild, "Y", mChild.getY(), mFrameHeight);
		mDownAnimator = mAnimatorDown;
		mAnimatorDown.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Ignores the end of a hide that up() cancelled or that a newer down() replaced,
				// so GONE and dismissal happen only for the latest uninterrupted hide.
				if (animator != mDownAnimator) {
					return;
				}
				mDownAnimator = null;
				setVisibility(View.GONE);
				if (mListener != null) {
					mListener.onDismiss();
				}
				if (mAnimatorListener != null) {
					mAnimatorListener.endDown();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		mAnimatorDown.setDuration(ANIMOTORTIME);
		mAnimatorDown.start();
	}

	/***
	 * 显示离暗动画
	 * 
	 * @param isShow
	 */
	@TargetApi (Build.VERSION_CODES.HONEYCOMB)
	private void showBackgroundColorStr(boolean isShow) {
		// Set visible in both directions; on hide the view stays visible until the slide-down's
		// end sets it GONE.
		setVisibility(View.VISIBLE);
		ObjectAnimator animator = null;
		if (isShow) {
			// ObjectAnimator finds setBackgroundColorStr from the property name and passes it the
			// strings produced by AlphaColorEvaluator. The dim goes from fully transparent to a
			// 0x7F alpha for show, and back again for hide.
			animator = ObjectAnimator.ofObject(this, "BackgroundColorStr", new AlphaColorEvaluator(), "#00000000",
					"#7F000000");
		} else {
			animator = ObjectAnimator.ofObject(this, "BackgroundColorStr", new AlphaColorEvaluator(), "#7F000000",
					"#00000000");
		}
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(ANIMOTORTIME);
		animator.start();
	}

	/***
	 * 设置离暗时使用
	 * 
	 * @param color
	 */
	public void setBackgroundColorStr(String color) {
		// Empty values are ignored; non-empty values must be strings that Color.parseColor
		// accepts, such as the #AARRGGBB values the evaluator produces.
		if (TextUtils.isEmpty(color)) {
			return;
		}
		super.setBackgroundColor(Color.parseColor(color));
	}

	/**
	 * Interpolates only the first two hex digits after '#' of two 9-character color strings and
	 * copies the remaining six digits from the start value; in an 8-digit string, Color.parseColor
	 * reads those first two digits as alpha.
	 */
	@TargetApi (Build.VERSION_CODES.HONEYCOMB)
	public static class AlphaColorEvaluator implements TypeEvaluator {

		static {
			Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
		}

		public AlphaColorEvaluator() {
		}

		/***
		 * 动画执行，类似ofInt属性
		 * 
		 * @param fraction
		 * @param startValue
		 * @param endValue
		 * @return
		 */
		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {

			if (Global.isDebug()) {
				Log.i("AlphaColorEvaluator", "fraction = " + fraction);
			}
			String startColorStr = (String) startValue;
			String endColorStr = (String) endValue;
			String sColor = startColorStr.substring(1, 3);
			String eColor = endColorStr.substring(1, 3);

			int startInt = Integer.parseInt(sColor, 16);
			String startGreenStr = startColorStr.substring(3, 5);
			int startGreenInt = Integer.parseInt(startGreenStr, 16);
			String startBlueStr = startColorStr.substring(5, 7);
			int startBlueInt = Integer.parseInt(startBlueStr, 16);

			String startAlphaStr = startColorStr.substring(7, 9);
			int startAlphaInt = Integer.parseInt(startAlphaStr, 16);

			int endInt = Integer.parseInt(eColor, 16);

			// Example: start #00000000, end #7F000000 and fraction 0.5 give 0 + 0.5*127 = 63.5,
			// truncated to 63, so the result is #3f000000.
			int result = Math.abs(startInt - endInt);
			if (startInt > endInt) {
				startInt = (int) (startInt - fraction * result);
			} else {
				startInt = (int) (startInt + fraction * result);
			}

			String sR = getHexString(startInt);
			String sG = getHexString(startGreenInt);
			String sB = getHexString(startBlueInt);
			String sA = getHexString(startAlphaInt);
			String color = "#" + sR + sG + sB + sA;

			if (Global.isDebug()) {
				Log.i("AlphaColorEvaluator", "color = " + color);
			}
			return color;
		}

		/***
		 * 获取16进制字符串
		 * 
		 * @param num
		 * @return
		 */
		private String getHexString(int num) {
			// Pads single-digit values to two characters, so 10 becomes 0a and each component
			// keeps its fixed position in the string.
			String result = Integer.toHexString(num);
			if (result.length() == 1) {
				return "0" + result;
			} else {
				return result;
			}
		}
	}

	/**
	 * startUp and startDown fire before their animations start, endUp fires when the show
	 * animation ends, and endDown follows OnDismissListener.
	 */
	public static interface AnimatorListener {
		public void startUp();

		public void endUp();

		public void startDown();

		public void endDown();
	}

	/**
	 * Fired when a hide animation completes without being interrupted by show().
	 */
	public static interface OnDismissListener {
		public void onDismiss();
	}

}
