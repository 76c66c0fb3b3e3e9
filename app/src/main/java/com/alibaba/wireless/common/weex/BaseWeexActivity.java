/*
 * Base Activity that hosts one Weex engine instance and feeds it a JS bundle supplied by
 * subclasses. onCreate inflates the layout from getLayoutId(), animates the container and creates
 * the engine with this activity as render listener. It then hands bundle creation and render() to
 * AliThreadPool.runNow. Lifecycle callbacks are forwarded to the engine, and the render callbacks
 * are empty hooks for subclasses to override.
 */
package com.alibaba.wireless.common.weex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

public class BaseWeexActivity extends Activity implements IWXRenderListener {
	protected AliWXSDKInstance mWXEngine;
	protected ViewGroup mActivityRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLayoutId() is overridable, but the layout it returns must contain R.id.container, or
		// the cast and startAnimation below fail.
		setContentView(getLayoutId());
		mActivityRootView = (ViewGroup) findViewById(R.id.container);
		Animation animationPushLeftIn = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
		mActivityRootView.startAnimation(animationPushLeftIn);
		mWXEngine = new AliWXSDKInstance(this);
		mWXEngine.registerRenderListener(this);
		// The listener is registered before render is requested, so the callbacks can reach this
		// activity.
		mWXEngine.onActivityCreate();
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				// Base createJsBundle returns "", so a subclass must override it to render
				// anything.
				String url = createJsBundle();
				mWXEngine.render(url);
			}
		});
	}

	protected int getLayoutId(){
		return R.layout.weapp_plus_layout;
	}

	protected String createJsBundle() {
		return "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mWXEngine is set in onCreate, so these forwards assume onCreate ran first.
		mWXEngine.onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWXEngine.onActivityPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mWXEngine.onActivityStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWXEngine.onActivityDestroy();
	}

	@Override
	public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {

	}

	@Override
	public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

	}

	@Override
	public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

	}

	@Override
	public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {

	}

}
