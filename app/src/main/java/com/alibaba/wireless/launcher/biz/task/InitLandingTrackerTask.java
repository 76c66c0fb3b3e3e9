/*
 * Measures one landing at a time and reports how it ended. On each LandingTracker start it closes
 * any open landing, then attaches watchers for the login screen, moving to background, loaded
 * pages and a 60-second timeout. The first three end the landing through LandingTracker.finish
 * with distinct codes, and onFinish detaches all of them before passing the result on.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.guess.component.LaunchTaskRunnable;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.watcher.DefaultActivityLifecycle;
import com.alibaba.wireless.watcher.landing.LandingTracker;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;
import com.taobao.application.common.IApmEventListener;
import com.taobao.application.common.IPageListener;
import com.taobao.application.common.impl.ApmMonitor;
import com.taobao.tao.log.TLog;

import logging.TaskExecutor2;
import app.sheet.content.SheetTaskRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitLandingTrackerTask extends BaseLaunchTask {
	public InitLandingTrackerTask(String name) {
		super(name);
	}

	//用于Logger日志打印的tag
	private static final String TAG = "InitLandingTrackerTask";

	//日志log module
	private static final String LOG_MODULE = "LANDING";

	private Application application;
	/**
	 * Each watcher field is both the registered object and a flag: its listen* method returns
	 * early while it is non-null, so nothing is registered twice.
	 */
	private Application.ActivityLifecycleCallbacks activityLifecycle;
	private IPageListener pageListener;
	private IApmEventListener backgroundListener;
	private Runnable timeOutRunnable;
	private static final String LOGIN_ACTIVITY = "com.alibaba.wireless.UnifyLoginActivity";
	/**
	 * 采集落地数据超时时间
	 */
	private static final int TIMEOUT = 60 * 1000;

	/**
	 * 采集放弃黑名单
	 */
	private final List<String> landingBlackPages = new ArrayList<>();

	/**
	 * 清除所有监听
	 */
	final void clearListener() {
		application.unregisterActivityLifecycleCallbacks(activityLifecycle);
		// Nulling each field after removal reopens its guard, so the next onStart registers fresh
		// watchers.
		activityLifecycle = null;
		ApmMonitor monitor = ApmMonitor.Holder.INSTANCE;
		monitor.removeApmEventListener(backgroundListener);
		backgroundListener = null;
		monitor.removePageListener(pageListener);
		pageListener = null;

		if (timeOutRunnable != null) {
			Handler_.getInstance().removeCallbacks(timeOutRunnable);
			timeOutRunnable = null;
		}
	}

	/**
	 * 注册所有监听
	 */
	final void listen() {
		//监听Activity生命周期
		listenActivityLifecycle();
		//监听是否点击home键
		listenToBackground();
		listenPageInteractive();
		listenToTimeOut();
	}

	/**
	 * 发送落地日志log
	 */
	public static void sendLandingInfo(Map map) {
		// The same JSON string goes both to TLog under the LANDING module and to a custom
		// 'landing_info' event.
		String landingInfo = JSON.toJSONString(map);
		TLog.logi(LOG_MODULE, TAG, landingInfo);
		DataTrack.getInstance().customEvent("alibaba_launch", 19999, "landing_info", landingInfo, null, null);
	}

	/**
	 * 超时处理，超时后结束任务
	 */
	private void listenToTimeOut() {
		if (timeOutRunnable != null) {
			return;
		}
		timeOutRunnable = new LaunchTaskRunnable(1);
		// Posted on the shared Handler_ with a 60000 ms delay; clearListener removes it if the
		// landing ends first.
		Handler_.getInstance().postDelayed(timeOutRunnable, TIMEOUT);
	}

	/**
	 * 监听是否登录页
	 */
	private void listenActivityLifecycle() {
		if (activityLifecycle != null) {
			return;
		}
		activityLifecycle = new DefaultActivityLifecycle() {
			@Override
			public void onActivityResumed(@NonNull Activity activity) {
				// The class name must equal the login activity's exactly, so a subclass does not
				// match; a match during a landing ends it with code 3.
				if (LandingTracker.instance().isInLanding() && LOGIN_ACTIVITY.equals(activity.getClass().getName())) {
					LandingTracker.instance().finish(3);
				}
			}
		};
		application.registerActivityLifecycleCallbacks(activityLifecycle);
	}

	/**
	 * 页面过程数据采集完成，算作落地等待结束
	 */
	private void listenPageInteractive() {

		if (pageListener != null) {
			return;
		}
		pageListener = (name, status, time) -> {
			// Status 3 on a page that passes verifyPage records the page name and ends the landing
			// with code 0 and the listener's time.
			if (status == 3 && verifyPage(name)) {
				LandingTracker.instance().addProperty("page_name", name);
				LandingTracker.instance().finish(0, time);
			}
		};
		ApmMonitor.Holder.INSTANCE.addPageListener(pageListener);
	}

	/**
	 * 监听是否进入后台
	 */
	private void listenToBackground() {
		if (backgroundListener != null) {
			return;
		}
		backgroundListener = type -> {
			// Only event type 1 ends the landing, with code 4; other types are ignored.
			if (type == 1) {
				LandingTracker.instance().finish(4);
			}
		};
		ApmMonitor.Holder.INSTANCE.addApmEventListener(backgroundListener);
	}

	@Override
	public void run(Application application, HashMap<String, Object> paramets) {
		this.application = application;
		LandingTracker.instance().setListener(new LandingTracker.LandingListener() {
			@Override
			public void onStart() {
				// An earlier landing still in progress is closed with code 6 before new watchers
				// are attached.
				if (LandingTracker.instance().isInLanding()) {
					//优先完成上次端内落地
					LandingTracker.instance().finish(6);
				}
				listen();

				DataTrack.getInstance().customEvent("alibaba_launch", 19999, "landing_info_start", null, null, null);
			}

			@Override
			public void onFinish(Map<String, Object> param) {
				//任务结束时清除所有监听
				clearListener();
				// Watchers are detached first, then the result map is passed to a
				// SheetTaskRunnable on TaskExecutor2.
				TaskExecutor2.execute(new SheetTaskRunnable(2, param));
			}
		});
	}

	private boolean verifyPage(String pageName) {
		// For example 'DetailActivity' passes this check, while null, an empty name or
		// 'DetailFragment' returns false.
		if (TextUtils.isEmpty(pageName) || !pageName.endsWith("Activity")) {
			return false;
		}
		// The blacklist is filled on first use and never cleared, so these adds run once;
		// 'LandingActivity' then fails the check.
		if (landingBlackPages.isEmpty()) {
			landingBlackPages.add("LauncherActivity");
			landingBlackPages.add("LandingActivity");
			landingBlackPages.add("V5HomeActivity");
			landingBlackPages.add("PermissionAskActivity");
			landingBlackPages.add("V5HomeActivityProxy");
		}
		return !landingBlackPages.contains(pageName);
	}

	public static void finishOnTimeout() {
		finishTimedOut();
	}

	private static void finishTimedOut() {
		LandingTracker.instance().finish(5);
	}
}
