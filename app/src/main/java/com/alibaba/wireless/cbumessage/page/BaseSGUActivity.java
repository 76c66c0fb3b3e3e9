/*
 * Serves as the base for chat pages whose content lives in an IPageContainer supplied by the
 * subclass through initContainer. onCreate copies the launch extras into a map and builds the
 * container immediately if the message SDK is ready. Otherwise it defers that work to an init
 * callback and checks on arrival that the Activity is still alive. Later lifecycle events are
 * forwarded to the container when one exists. Activity results go to every registered global
 * ability. The status bar is made light and drawn over, and the root view is pushed down by the
 * status bar height.
 */
package com.alibaba.wireless.cbumessage.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cbumessage.ability.BaseAsyncAbility;
import com.alibaba.wireless.cbumessage.ability.BaseSyncAbility;
import com.alibaba.wireless.cbumessage.ability.GlobalAbilityFactory;
import com.alibaba.wireless.cbumessage.ability.IBaseAsyncAbility;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.cbumessage.container.IPageContainer;
import com.alibaba.wireless.cbumessage.init.MessageSGUInit;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.im.openapi.IMSdkOpenApi;
import com.alibaba.wireless.im.openapi.IMessageSGUService;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.message.kit.util.MsgLog;

import java.util.HashMap;

public abstract class BaseSGUActivity extends FragmentActivity{
	private static transient ISurgeon $surgeonFlag;
	/**
	 * The view with id container, set before fullScreen runs and before any container receives it
	 * in initView.
	 */
	private ViewGroup root;
	/**
	 * Set by the subclass inside initContainer. It may stay null, so every use is null-checked.
	 */
	public IPageContainer pageContainer;
	@Override
	public void onCreate( Bundle arguments) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "1")){
			surgeon.surgeon$dispatch("1", new Object[]{this, arguments});
			return;
		}
		super.onCreate(arguments);
		setContentView(R.layout.layout_activity_common);
		root = (ViewGroup) findViewById(R.id.container);
		// Declared final because the deferred init callback below reuses the same map after
		// onCreate returns.
		final HashMap<String, Object> params = bundleToMap(getIntent().getExtras());
		if(MessageSGUInit.hasInit()){
			initContainer();
			// The container sequence is initParams, then onCreate, then initView, so parameters
			// are present before the container creates its views.
			if(pageContainer != null){
				pageContainer.initParams(params);
				pageContainer.onCreate();
				pageContainer.initView(root, this);
			}
		}else{
			MsgLog.i("im_chain_conversation_list", "BaseSGUActivity","activity not init, page="+getPageName());
			IMSdkOpenApi.getInstance().getMessageSGUService().registerInitCallback(new IMessageSGUService.DataCallback<Boolean>() {
				private static transient ISurgeon $surgeonFlag;

				@Override
				public void onResult(Boolean aBoolean) {
					ISurgeon callbackSurgeon = $surgeonFlag;
					if(InstrumentAPI.support(callbackSurgeon, "1")){
						callbackSurgeon.surgeon$dispatch("1", new Object[]{this, aBoolean});
						return;
					}
					// The SDK may finish initializing after the user has left. Building views into
					// a finishing or destroyed Activity is skipped.
					if(BaseSGUActivity.this.isFinishing() || BaseSGUActivity.this.isDestroyed()){
						return;
					}
					initContainer();
					MsgLog.i("im_chain_conversation_list", "BaseSGUActivity","activity init onResult, page="+getPageName());
					if(pageContainer != null){
						pageContainer.initParams(params);
						pageContainer.onCreate();
						pageContainer.initView(root, BaseSGUActivity.this);
						// Unlike the immediate path, onAppear is called here because onResume may
						// already have run while pageContainer was still null and so skipped it.
						pageContainer.onAppear();
					}
				}
			});
		}
		// Runs on both paths, even while container creation is still deferred, so root is adjusted
		// once per onCreate.
		if (StatusBarUtil.isStatusBarEnabled(this)) {
			fullScreen(this);
		}
	}

	public abstract void initContainer();

	public abstract String getPageName();

	private void fullScreen(Activity activity) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "7")){
			surgeon.surgeon$dispatch("7", new Object[]{this, activity});
			return;
		}
		Window window = activity.getWindow();
		// 内容延伸到状态栏下方，并使用浅色状态栏
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// 设置状态栏的颜色
		window.setStatusBarColor(Color.WHITE);
		// 获取系统的状态栏高度
		int statusBarHeight = DensityUtil2.getStatusBarHeight();
		//全屏时将状态栏高度加上顶边距，防止顶到状态栏上
		if (root.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
			// Adds to the existing margin rather than replacing it. A root margin of 8 px with a
			// 60 px status bar becomes 68 px. It is skipped when root's layout params carry no
			// margins.
			marginLayoutParams.topMargin += statusBarHeight;
		}
	}

	/**
	 * Returns an empty map for null extras. Otherwise each key maps to the raw value from
	 * extras.get, so nested Bundles and other types are passed through unchanged.
	 */
	public HashMap<String, Object> bundleToMap(Bundle extras){
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "2")){
			return (HashMap<String, Object>) surgeon.surgeon$dispatch("2", new Object[]{this, extras});
		}else{
			HashMap<String, Object> map = new HashMap<>();
			if(extras == null){
				return map;
			}
			for(String key : extras.keySet()){
				map.put(key, extras.get(key));
			}
			return map;
		}

	}

	@Override
	public void onDestroy() {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "3")){
			surgeon.surgeon$dispatch("3", new Object[]{this});
			return;
		}
		// The superclass is torn down first and the container afterwards. The container gets no
		// onDestroy if it was never created.
		super.onDestroy();
		if(pageContainer != null){
			pageContainer.onDestroy();
		}
	}

	@Override
	public void onPause() {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "5")){
			surgeon.surgeon$dispatch("5", new Object[]{this});
			return;
		}
		super.onPause();
		if(pageContainer != null){
			// Pause and resume map to the container's disappear and appear hooks, so visibility
			// tracking follows the Activity's foreground state.
			pageContainer.onDisAppear();
		}
	}

	@Override
	public void onResume() {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "4")){
			surgeon.surgeon$dispatch("4", new Object[]{this});
			return;
		}
		super.onResume();
		if(pageContainer != null){
			pageContainer.onAppear();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "6")){
			surgeon.surgeon$dispatch("6", new Object[]{this, requestCode, resultCode, data});
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Results are sent to every async and every sync ability in GlobalAbilityFactory, not only
		// to one that started a request. Abilities that do not extend the Base classes are
		// skipped, since only those expose onActivityResult.
		for(IBaseAsyncAbility baseAsyncAbility : GlobalAbilityFactory.getInstance().getAllAsyncAbilities().values()){
			if(baseAsyncAbility instanceof BaseAsyncAbility){
				((BaseAsyncAbility) baseAsyncAbility).onActivityResult(requestCode, resultCode, data);
			}
		}
		for(IBaseSyncAbility baseSyncAbility : GlobalAbilityFactory.getInstance().getAllSyncAbilities().values()){
			if(baseSyncAbility instanceof BaseSyncAbility){
				((BaseSyncAbility) baseSyncAbility).onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
