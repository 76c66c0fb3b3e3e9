/*
 * Base activity with two jobs. First, it wraps a content view in a FrameLayout that also holds a
 * CommonAssembleView overlay, which shows loading, no-data or no-network states, with retries
 * routed to reload(). Second, when isOSSuooprt holds, it starts cookie sync on start and stops it
 * on stop. It also pairs stops and resumes through the shared BackGroundCheck: each stop registers
 * the activity's class name and each resume cancels. If no activity resumes again, the timer's
 * check exits the whole app once DisplayUtil.isCurrentSys reports false.
 */
package com.alibaba.wireless.v5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class V5BaseActivity extends V5BaseLibActivity {

	protected LayoutInflater mInflater;
	private CommonAssembleView mCommonAssembleView;
	protected Activity mActivity;

	private BackGroundCheck mBackGroundCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;

		getWindow().setBackgroundDrawableResource(R.color.transparent);
		// The cloned inflater is bound to this activity, so views it inflates use the activity's
		// context and theme.
		mInflater = LayoutInflater.from(mActivity).cloneInContext(mActivity);
		// One BackGroundCheck is shared by all activities, so one activity's stop and the next
		// one's resume act on the same state.
		mBackGroundCheck = BackGroundCheck.getInstance();
	}

	private FrameLayout createParentLayout(Context context) {
		return new FrameLayout(context);
	}

	/**
	 * Scans only direct children and returns the first AlibabaTitleBarView; a null view or no
	 * match gives null.
	 */
	private AlibabaTitleBarView isContactTitle(ViewGroup mainview){
		if (mainview != null) {
			for (int i = 0; i < mainview.getChildCount(); i++) {
				if (mainview.getChildAt(i) instanceof AlibabaTitleBarView) {
					return (AlibabaTitleBarView)mainview.getChildAt(i);
				}
			}
		}
		return null;
	}

	/**
	 * mainview must be a ViewGroup because of the cast below. If it already has a parent, it is
	 * not moved, and the returned frame holds only the overlay. Otherwise the frame takes
	 * mainview's own layout params and mainview fills the frame.
	 */
	protected View createCommonContentView(View mainview) {
		ViewGroup.LayoutParams params = mainview.getLayoutParams();
		FrameLayout frameLayout = createParentLayout(mainview.getContext());
		ViewParent vp = mainview.getParent();
		if (vp == null) {
			mainview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (params != null)
				frameLayout.setLayoutParams(params);
			frameLayout.addView(mainview);
		}
		mCommonAssembleView = new CommonAssembleView(mainview.getContext());
		AlibabaTitleBarView title = isContactTitle((ViewGroup)mainview);
		if (title != null) {
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// Pushing the overlay down by the title's measured height keeps the title bar visible
			// and usable above the loading or empty views.
			param.topMargin = title.getMeasureHeight();
			frameLayout.addView(mCommonAssembleView, param);
		}else{
			frameLayout.addView(mCommonAssembleView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// The overlay starts visible, so a subclass calls dismissCommon once its content is ready.
		mCommonAssembleView.setVisibility(View.VISIBLE);
		return frameLayout;
	}

	/**
	 * 显示页面loding
	 */
	protected void showLoading() {
		// Does nothing until createCommonContentView has built the overlay.
		if (mCommonAssembleView != null)
			mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
	}

	/**
	 * 设置加载动画样式
	 * @param loadingStyle
	 */
	public void setLoadingStyle(int loadingStyle) {
		mCommonAssembleView.setLoadingStyle(loadingStyle);
	}

	/**
	 * 显示没有数据
	 */
	protected void showNoData() {
		if (mCommonAssembleView != null)
			mCommonAssembleView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
				@Override
				public void tryAgainHandler() {
					reload();
				}
			});
	}

	/**
	 * 重新加载由子类实现
	 */
	protected void reload() {

	}

	/**
	 * 通用组件按钮点击由子类实现
	 */
	public void onClickCommonUIButton(View v) {

	}

	/**
	 * 显示没有网络
	 */
	protected void showNoNet() {
		if (mCommonAssembleView != null)
			mCommonAssembleView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
				@Override
				public void tryAgainHandler() {
					reload();
				}
			});
	}

	/**
	 * 去掉通用组件
	 */
	protected void dismissCommon() {
		if (mCommonAssembleView != null)
			mCommonAssembleView.setVisibility(View.GONE);
	}

	@Override
	public void finish() {
		super.finish();
	}


	/**
	 * 后台检测：页面停止后定时检查，应用不在前台时退出应用
	 */

	public static class BackGroundCheck {

		private static final String TAG = "BackGroundCheck";
		private static final String CHECK_ALIBABA_LOOP_ACTION = "check_alibaba_loop_action";
		private static BackGroundCheck mBackGroundCheck;
		private String registerClassName;
		private String unRegisterClassName;
		private boolean isCheck;

		public static BackGroundCheck getInstance() {
			if (mBackGroundCheck == null)
				mBackGroundCheck = new BackGroundCheck();
			return mBackGroundCheck;
		}

		/**
		 * Starts the timer only when the class now stopping is the one that last resumed. For
		 * example, A resumes and starts B, so B resumes and unRegisterClassName becomes B. When A
		 * then stops, register(A) does not match and no timer starts. When B stops with nothing
		 * else resumed, register(B) matches and the check begins.
		 */
		public void register(String className) {
			synchronized (this) {
				registerClassName = className;
				if (registerClassName.equals(unRegisterClassName)) {
					isCheck = true;
					Log.d(TAG, "register.............");
					TimeLooper.instance().registerTask(CHECK_ALIBABA_LOOP_ACTION, mRun, LOOP_INTERVAL,false);
				}
			}
		}

		/**
		 * Any resume disables a pending check and removes the timed task, so returning to the app
		 * cancels the exit.
		 */
		public void cancelRegister(String className) {
			synchronized (this) {
				isCheck = false;
				unRegisterClassName = className;
				TimeLooper.instance().removeTask(CHECK_ALIBABA_LOOP_ACTION);
			}
		}

		private Runnable mRun = new Runnable() {
			@Override
			public void run() {
				// isCheck is read again on each tick, so a cancelRegister between ticks stops the
				// exit.
				if (isCheck) {
					boolean isAli = DisplayUtil.isCurrentSys();
					if (!isAli) {
						Log.d(TAG, "clear alibaba Resource...");
						// Removes the task before exiting, so the exit does not repeat. Nulling
						// the singleton makes the next getInstance call build a new, unregistered
						// checker.
						TimeLooper.instance().removeTask(CHECK_ALIBABA_LOOP_ACTION);
						V5AppUtils.getInstance().exitApp();
						mBackGroundCheck = null;
					}
				}
			}
		};
	}

	/**
	 * 3 * 60 * 1000 = 180000, the interval handed to TimeLooper for the background check.
	 */
	private static final int LOOP_INTERVAL = 3 * 60 * 1000;

	@Override
	protected void onResume() {
		super.onResume();
		if(isOSSuooprt()) {
			mBackGroundCheck.cancelRegister(getClass().getName());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(isOSSuooprt()) {
			// Exceptions from cookie setup are printed and ignored, so the activity still starts.
			try {
				CookieManager.getInstance();
				CookieSyncManager.createInstance(getApplicationContext());
				CookieSyncManager.getInstance().startSync();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(isOSSuooprt()) {
			try {
				// CookieSyncManager.getInstance requires createInstance to have been called first,
				// so it is repeated here in case onStart's setup failed.
				CookieSyncManager.createInstance(getApplicationContext());
				CookieSyncManager.getInstance().stopSync();
				// Registration sits after the cookie calls in the same try, so if those throw, no
				// background check is scheduled for this stop.
				mBackGroundCheck.register(getClass().getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
