/*
 * Base for workers that react to the behavior events of one task. The constructor walks the task's
 * events: "enter" events fire at once, and the rest are registered with TriggerManager while the
 * worker watches the fragment's lifecycle. Every trigger goes through triggerCallback, which
 * queues a TriggerRunnable on RehoboamThreadPool, with or without a delay. That runnable calls
 * runInBackGround, which posts run to a handler. When the fragment is destroyed, the observer is
 * removed and every recorded registration is dropped.
 */
package com.alibaba.wireless.rehoboam.v3.worker;

import android.taobao.windvane.config.b_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleEventObserver;

import util.ProcessInfoProvider;

import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.rehoboam.runtime.BehaviorItem;
import com.alibaba.wireless.rehoboam.safe.RehoboamThreadPool;
import com.alibaba.wireless.rehoboam.v3.TriggerManager;
import com.alibaba.wireless.rehoboam.v3.common.Constants;
import com.alibaba.wireless.rehoboam.v3.condition.ConditionManager;
import com.alibaba.wireless.rehoboam.v3.data.TaskBean;
import com.alibaba.wireless.rehoboam.v3.monitor.TrackMonitor;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 监听事件并做出响应。信息均来自 bean
 *
 * bean 通过构造函数传入
 */
public abstract class BaseWorker {
	public static final String TAG = "RHB.BaseWorker";

	protected TaskBean                  bean;
	/**
	 * Held weakly so the worker does not keep the fragment alive; it is read in registerEvent
	 * during construction.
	 */
	protected final WeakReference<Fragment> rootFragment;
	/**
	 * The pending delayed trigger, if any; only one is kept, because scheduling a new delayed
	 * trigger first removes this one from the pool.
	 */
	private       TriggerRunnable           delayRunnable;

	/**
	 * One entry per registered non-enter item, duplicates included; the whole list is handed to
	 * unregisterWorkers on destroy.
	 */
	private final List<String> registeredEvent = new ArrayList<>();//已注册的事件

	/**
	 * Registration runs inside this constructor, so it happens before any subclass constructor
	 * body, and "enter" events are already queued by the time it returns.
	 */
	public BaseWorker(@NonNull TaskBean bean, @NonNull Fragment fragment) {
		this.bean = bean;
		rootFragment = new WeakReference<>(fragment);
		registerEvent();
	}

	/**
	 * Only ON_DESTROY with a Fragment owner does any work; the other events are just logged.
	 */
	private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
		TLog.logi(TAG, "lifeCycle owner: " + source + " event: " + event);
		if (source instanceof Fragment) {
			switch (event) {
				case ON_CREATE:
					TLog.logi(TAG, "onCreate");
					break;
				case ON_START:
					TLog.logi(TAG, "onStart");
					break;
				case ON_RESUME:
					TLog.logi(TAG, "onResume");
					break;
				case ON_PAUSE:
					TLog.logi(TAG, "onPause");
					break;
				case ON_STOP:
					TLog.logi(TAG, "onStop");
					break;
				case ON_DESTROY:
					TLog.logi(TAG, "onDestroy");
					handleFragmentDestroy((Fragment)source);
					break;
			}
		}
	};

	/**
	 * Removing the observer stops further callbacks; then every key recorded by
	 * recordRegisterEvent is unregistered for this fragment.
	 */
	private void handleFragmentDestroy(@NonNull Fragment fragment) {
		TLog.logi(TAG, "handleFragmentDestroy");
		fragment.getLifecycle().removeObserver(lifecycleObserver);
		TriggerManager.getInstance().unregisterWorkers(registeredEvent, fragment);
	}

	private void recordRegisterEvent(@NonNull String sceneName, @NonNull String triggerName, @NonNull String actionName) {
		// The key is built from the scene, trigger and action names with "$" separators passed
		// between them.
		String key = b_2.b(sceneName, "$", triggerName, "$", actionName);
		registeredEvent.add(key);
	}

	/**
	 * A null or empty event list leaves the worker with no registrations and no lifecycle
	 * observer.
	 */
	private void registerEvent() {
		List<BehaviorItem> behaviorItems = bean.getEvents();
		if (behaviorItems == null || behaviorItems.isEmpty()) {
			TLog.loge(TAG, "behaviorItems is empty");
			return;
		}
		for (BehaviorItem behaviorItem : behaviorItems) {
			// "enter" items are never registered; they fire at once through triggerCallback with
			// null basic info, so no delay applies and the task goes straight to the pool.
			if (TextUtils.equals("enter", behaviorItem.getTriggerName())) {
				TLog.logi(TAG, "[registerEvent] trigger enter");
				triggerCallback.trigger(behaviorItem.getSceneName(), behaviorItem.getTriggerName(), null);
			} else {
				TLog.logi(TAG, "[registerEvent] trigger:" + behaviorItem.getTriggerName());
				//监听生命周期回调，fragment 生命周期结束时需要取消该 worker 的注册
				rootFragment.get().getLifecycle().addObserver(lifecycleObserver);
				TriggerManager.getInstance().registerWorkers(behaviorItem.getSceneName(), behaviorItem.getTriggerName(), behaviorItem.getActionName(), behaviorItem.timeInterval, triggerCallback);
				// Recorded right after registering, so every item registered here is unregistered
				// on destroy.
				recordRegisterEvent(behaviorItem.getSceneName(), behaviorItem.getTriggerName(), behaviorItem.getActionName());
			}
		}
	}


	/**
	 * 子类 覆写
	 */
	public abstract void run(@NonNull String triggerEvent, @NonNull String triggerName, @Nullable Map<String, Object> data);

	/**
	 * 后台执行 ，子类可根据需要覆写
	 */
	public void runInBackGround(@NonNull final String triggerEvent, @NonNull final String triggerName, @Nullable final Map<String, Object> data) {
		// run is posted through the handler instead of being called directly, so the try block in
		// TriggerRunnable covers only the posting, not run itself.
		Handler_.getHandler(false).post(new Runnable() {
			@Override
			public void run() {
				BaseWorker.this.run(triggerEvent, triggerName, data);
			}
		});
	}

	/**
	 * 针对同一个 worker 的延迟任务，只执行最后一个。
	 */
	public class TriggerRunnable implements Runnable {
		/**
		 * Trigger arguments captured at trigger time and passed unchanged to runInBackGround.
		 */
		private final String host;
		private final String triggerName;
		private final Map<String, Object> basicInfo;

		public TriggerRunnable(String host, String triggerName, Map<String, Object> basicInfo) {
			this.host = host;
			this.triggerName = triggerName;
			this.basicInfo = basicInfo;
		}

		@Override
		public void run() {
			// The pending slot is cleared only if this is still the latest delayed runnable;
			// immediate runnables are never stored there, so they leave it alone.
			if (this == delayRunnable) {
				delayRunnable = null;
			}
			// Errors raised while handing off to runInBackGround are logged and not propagated to
			// the pool.
			try {
				runInBackGround(host, triggerName, basicInfo);
			} catch (Exception e) {
				TLog.loge(TAG, "trigger error", e);
			}
		}
	}

	/**
	 * Shared entry point for TriggerManager and for "enter" events; a missing TRIGGER_DELAY, or a
	 * null value for it, means run now.
	 */
	public final TriggerCallback triggerCallback = new TriggerCallback() {
		@Override
		public void trigger(String host, String triggerName, Map<String, Object> basicInfo) {
			long delaySeconds = 0;
			if (basicInfo != null && basicInfo.get(Constants.TRIGGER_DELAY) != null) {
				// The value is read as seconds: 3 becomes a 3000 ms delay below.
				delaySeconds = ProcessInfoProvider.parseLong(basicInfo.get(Constants.TRIGGER_DELAY));
			}
			TriggerRunnable runnable = new TriggerRunnable(host, triggerName, basicInfo);
			// A zero or negative delay runs at once and does not cancel a pending delayed trigger.
			// A positive delay replaces any pending one: delays of 3 and then 5 before the first
			// fires leave only the second, scheduled 5000 ms out.
			if (delaySeconds > 0) {
				if (delayRunnable != null) {
					RehoboamThreadPool.removeTask(delayRunnable);
				}
				delayRunnable = runnable;
				RehoboamThreadPool.runTaskDelayed(runnable, delaySeconds * 1000);
			} else {
				RehoboamThreadPool.runTask(runnable);
			}
		}
	};

	//核查是否符合可执行的条件
	public boolean checkCondition(@Nullable Map<String, Object> data) {
		// A new ConditionManager is used for each call, and the result is reported to TrackMonitor
		// whether it is true or false.
		boolean canActive = new ConditionManager().checkCondition(getBean(), data);
		TrackMonitor.trackMakeDecisionFinally(getBean(), canActive);
		return canActive;
	}

	public TaskBean getBean() {
		return bean;
	}

	public long getId() {
		if (bean != null) {
			return bean.getId();
		}
		// -1 when no bean is set.
		return -1;
	}
}
