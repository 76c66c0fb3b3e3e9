/*
 * Registers the live-anchor module's pieces with several UI frameworks from a static initializer:
 * view classes paired with sync handlers in SyncManager, Dinamic event handlers and a custom view,
 * Roc component suppliers keyed by component name, a WindVane bridge plugin, and an event handler
 * on the Roc Pelrito engine. init() has no body. Calling it only forces the class to initialize,
 * which runs the static block once. Most registrations sit in try blocks, so a failure there is
 * caught and class loading continues.
 */
package com.alibaba.wireless.anchor;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.anchor.dinamic.event.DXLive_checkNoticeEventHandler;
import com.alibaba.wireless.anchor.dinamic.event.LivePopWeexEvent;
import com.alibaba.wireless.anchor.event.liveStartAdvancePlugin;
import com.alibaba.wireless.anchor.feature.workbrench.coin.CoinComponent;
import com.alibaba.wireless.anchor.feature.workbrench.mission.MissionComponent;
import com.alibaba.wireless.anchor.publish.component.banner.LiveBannerComponent;
import com.alibaba.wireless.anchor.publish.component.dxhandler.CreateLiveHandler;
import com.alibaba.wireless.anchor.publish.component.dxhandler.DelLiveHandler;
import com.alibaba.wireless.anchor.publish.component.dxhandler.DelPlaybackHandler;
import com.alibaba.wireless.anchor.publish.component.dxhandler.ShareAdvanceHandler;
import com.alibaba.wireless.anchor.publish.component.dxhandler.ShareLiveRoomHandler;
import com.alibaba.wireless.anchor.publish.component.dxhandler.StartLiveHandler;
import com.alibaba.wireless.anchor.publish.component.level.LevelComponent;
import com.alibaba.wireless.anchor.publish.component.ordering.OrderingComponent;
import com.alibaba.wireless.anchor.view.ActivityContainer;
import com.alibaba.wireless.anchor.view.ActivityContainerSync;
import com.alibaba.wireless.anchor.view.AnchorHomeExpandedContainer;
import com.alibaba.wireless.anchor.view.AnchorHomeExpandedContainerSync;
import com.alibaba.wireless.anchor.view.AnchorTaskProgressBar;
import com.alibaba.wireless.anchor.view.AnchorTaskProgressBarSync;
import com.alibaba.wireless.anchor.view.dinamic.MarqueeTextViewConstructor;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;

public class AnchorInit {
	static {
		Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
		// Each call pairs a view class with its Sync handler. These run outside any try, so an
		// exception here fails class initialization with ExceptionInInitializerError.
		SyncManager.REGISTER.register(AnchorHomeExpandedContainer.class, new AnchorHomeExpandedContainerSync());
		SyncManager.REGISTER.register(AnchorTaskProgressBar.class, new AnchorTaskProgressBarSync());
		SyncManager.REGISTER.register(ActivityContainer.class, new ActivityContainerSync());

		// Only this registration reports its failure, and only by printing the stack trace in
		// debug builds. Execution continues either way.
		try {
			Dinamic.registerEventHandler("live_popWeex", new LivePopWeexEvent());
		} catch (Exception e) {
			if (Global.isDebug()) {
				e.printStackTrace();
			}
		}

		// A failure registering the marquee view constructor is caught and dropped without any
		// logging.
		try {
			Dinamic.registerView("DMarqueeTextView", new MarqueeTextViewConstructor());
		} catch (Exception e) {

		}
		// Each supplier builds a new component from the application context whenever get is
		// called, so no Activity is captured. The string is the key the component is registered
		// under.
		ComponentRegister.register("amLiveBanner", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return new LiveBannerComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		//主播者等级
		ComponentRegister.register("anchor_station_level", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return new LevelComponent(AppUtil.getApplication().getApplicationContext());
			}
		});
		//主播者等级，组件名称为host_level_card_2021
		ComponentRegister.register("host_level_card_2021", new Supplier<RocUIComponent>() {
			// This is the workbench LevelComponent, written fully qualified because the imported
			// LevelComponent is the publish one used for anchor_station_level.
			@Override
			public RocUIComponent get() {
				return new com.alibaba.wireless.anchor.feature.workbrench.level.LevelComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		//主播金币,组件名称为host_level_task_card_2021
		ComponentRegister.register("host_level_task_card_2021", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return new CoinComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		//待播
		ComponentRegister.register("anchor_workbench_ordering", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return new OrderingComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		//主播任务,组件名称为host_extra_tasks_card_2021
		ComponentRegister.register("host_extra_tasks_card_2021", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return new MissionComponent(AppUtil.getApplication().getApplicationContext());
			}
		});
		// These eight registrations share one try, so the first one to throw skips every
		// registration after it, and the exception is discarded.
		try {
			Dinamic.registerEventHandler("liveShareAdvance", new ShareAdvanceHandler());
			Dinamic.registerEventHandler("liveStartAdvance", new StartLiveHandler());
			Dinamic.registerEventHandler("liveCreateLive", new CreateLiveHandler());
			Dinamic.registerEventHandler("liveDeleteAdvance", new DelLiveHandler());
			Dinamic.registerEventHandler("liveDeletePlayback", new DelPlaybackHandler());
			Dinamic.registerEventHandler("liveShareRoom", new ShareLiveRoomHandler());
			// The plugin is registered by class under the bridge name AliLiveHost, not as an
			// instance.
			WVPluginManager.registerPlugin("AliLiveHost", liveStartAdvancePlugin.class);
			//电站待播 开播按钮
			RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(7810826126092705663L, new DXLive_checkNoticeEventHandler());
		} catch (Exception e) {
		}
	}

	/**
	 * Invoking this static method triggers class initialization, so the static block above runs on
	 * the first call and later calls do nothing.
	 */
	public static void init() {
	}
}
