/*
 * Header view for a pull-to-refresh container: it inflates a layout holding a Lottie animation
 * view and a text label, loads an animation composition from the app assets and plays it in a loop
 * at a stored alpha. The state callbacks refreshing(), releaseToRefresh() and reset() only send a
 * message to a handler bound to the main looper, and handleMessage picks the label string for that
 * state. The reset label is set directly in handleMessage, while the refreshing and release labels
 * are passed on through TextRunnable to the handler from Handler_.getHandler(). The remaining
 * callbacks and the label setters have empty bodies.
 */
package com.alibaba.wireless.widget.loadinglayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.SafeHandler;

@TargetApi(11)
public class PtrLoading1688Head extends RefreshBaseView {
	/**
	 * Message what codes for safeHandler; they are used only as switch cases, so only their
	 * distinctness matters.
	 */
	private final static int HEADER_REFRESHING = 0;
	private final static int HEADER_RESET = 1;
	private final static int HEADER_RELEASE_TO_REFRESH = 3;

	private LottieAnimationView lottie1688;
	private TextView loadText;

	private boolean shouldRefresh = true;
	/**
	 * Alpha applied to the animation view when the composition loads; it stays 0.15 unless
	 * setAlpha runs before then.
	 */
	private float alpha = 0.15f;
	/**
	 * Bound to the main looper, so label changes run on the main thread whichever thread calls the
	 * state methods.
	 */
	private SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case HEADER_RESET:
				loadText.setText(AppUtil.getApplication().getString(R.string.cyber_head_pull_to_refresh));
				break;
			case HEADER_REFRESHING:
				setLoadText(loadText, AppUtil.getApplication().
						getString(R.string.cyber_head_on_refresh));
				break;
			case HEADER_RELEASE_TO_REFRESH:
				setLoadText(loadText, AppUtil.getApplication().
						getString(R.string.cyber_head_release_to_refresh));
				break;
			}

			// 处理消息代码（若是修改界面元素，位于主线程中）
		}
	};

	public PtrLoading1688Head(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.tiyan_refresh_head, this);
		lottie1688 = (LottieAnimationView) viewGroup
				.findViewById(R.id.lottie1688);
		loadText = (TextView) viewGroup.findViewById(R.id.loading_text);
		// Loading is asynchronous; the listener sets the composition, loops it and applies the
		// alpha field as it stands at that moment.
		LottieCompositionFactory.fromAsset(getContext(),"1688_dark.json")
				.addListener(new LottieListener<LottieComposition>() {
					@Override
					public void onResult(LottieComposition composition) {
							lottie1688.setComposition(composition);
                            lottie1688.loop(true);
                            lottie1688.playAnimation();
                            lottie1688.setAlpha(alpha);
					}
				})
				.addFailureListener(new LottieListener<Throwable>() {
					@Override
					public void onResult(Throwable throwable) {

					}
				});
	}

	/**
	 * Posts rather than setting the text at once, so the label changes on a later pass of that
	 * handler, after handleMessage returns.
	 */
	private void setLoadText(TextView view,String str){
		Handler_.getHandler().post(new TextRunnable(view,str));
	}

	/**
	 * Static, so a pending post holds only the TextView and the string, not the header itself.
	 */
	private static final class TextRunnable implements Runnable {
		public final TextView textView;
		public final String text;

		public TextRunnable(TextView view, String str) {
			this.textView = view;
			this.text = str;
		}

		@Override
		public void run() {
			textView.setText(text);
		}
	}


	@Override
	public void error() {

	}

	@Override
	public void pulling(int paramInt) {
		if (shouldRefresh) {
			getMeasuredHeight();
		}
	}

	@Override
	public void pullToRefresh() {

	}

	@Override
	public void refreshing() {
			// Can be called off the main thread because it only sends a message; the label changes
			// when safeHandler processes that message.
			safeHandler.obtainMessage(HEADER_REFRESHING).sendToTarget();
	}

	@Override
	public void releaseToRefresh() {
			safeHandler.obtainMessage(HEADER_RELEASE_TO_REFRESH).sendToTarget();
	}

	@Override
	public void reset() {
			safeHandler.obtainMessage(HEADER_RESET).sendToTarget();
	}

	@Override
	public void setPullLabel(String pullLabel) {

	}

	@Override
	public void setRefreshingLabel(String refreshingLabel) {

	}

	@Override
	public void setReleaseLabel(String releaseLabel) {

	}

	/**
	 * 设置动画的透明度,alpha取值[0,1]
	 * 
	 * @param alpha
	 */
	@Override
	public void setAlpha(float alpha) {
		// Overrides View.setAlpha to store the value only: the header's own alpha is left as it
		// is, and the value reaches the animation view only if it is set before the composition
		// result arrives.
		this.alpha = alpha;
	}

	/**
	 * @param animationPath
	 *            头部布局资源ID
	 */
	public PtrLoading1688Head(Context context, int animationPath) {
		super(context);
		// Uses the given layout in place of the default one; that layout must contain views with
		// the ids lottie1688 and loading_text, which this initializer looks up.
		initViews(context, animationPath);
	}

	/**
	 * @param animationPath
	 *            头部布局资源ID
	 */
	private void initViews(Context context, int animationPath) {
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(
				animationPath, this);
		lottie1688 = (LottieAnimationView) viewGroup
				.findViewById(R.id.lottie1688);
		loadText = (TextView) viewGroup.findViewById(R.id.loading_text);
		LottieCompositionFactory.fromAsset(getContext(),"1688_dark.json")
				.addListener(new LottieListener<LottieComposition>() {
					@Override
					public void onResult(LottieComposition composition) {
							lottie1688.setComposition(composition);
                            lottie1688.loop(true);
                            lottie1688.playAnimation();
                            lottie1688.setAlpha(alpha);
					}
				})
				.addFailureListener(new LottieListener<Throwable>() {
					@Override
					public void onResult(Throwable throwable) {

					}
				});
	}

}
