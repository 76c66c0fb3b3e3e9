/*
 * Holds one PageLoadMonitor per manager, turns its collection on or off from a stored preference,
 * and connects it to launch and page event sources. A remote config listener, registered once when
 * the class is initialised, writes the switch value into the default SharedPreferences, and enable
 * reads that value back during init. Each method except the constructor first asks InstrumentAPI
 * whether its id is supported on the class's ISurgeon flag; if so, the call goes to that flag and
 * the method's own body is skipped.
 */
package app.monitor2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.init.interactive.InteractiveCallback;
import com.alibaba.wireless.performance.monitor.LoadMonitorModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ConfigHelper2;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import launch.InteractiveLaunchRegistry;
import logging.AppLog;

/**
 * Manage PageLoadMonitor Instance
 */
public final class LoadMonitorManager {

	private static transient ISurgeon $surgeonFlag;
	/**
	 * Built once at class initialisation, so the application from AppUtil is read at that moment;
	 * the listener and enable share this store.
	 */
	public final static SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
	public final static LoadMonitorManager INSTANCE = new LoadMonitorManager();
	// keeps the remote switch in preferences so the next start can read it
	private final static OConfigListener orangeListener = new OConfigListener() {
		private static transient ISurgeon $surgeonFlag;

		@Override
		public void onConfigUpdate(String groupName, Map<String, String> configs) {
			if (InstrumentAPI.support($surgeonFlag, "1")) {
				$surgeonFlag.surgeon$dispatch("1", new Object[]{this, groupName, configs});
				return;
			}
			// Only the "load_monitor_config" group is handled. Its "homeLoadMonitor" key,
			// defaulting to "true", is stored under the preference key "load_monitor_config",
			// which is the key enable reads. If reading or writing throws, the error is logged and
			// not rethrown.
			if ("load_monitor_config".equals(groupName)) {
				try {
					String value = ConfigHelper2.getInstance().getConfig("load_monitor_config", "homeLoadMonitor", "true");
					final SharedPreferences.Editor editor = preferences.edit();
					editor.putString("load_monitor_config", value);
					editor.commit();
				} catch (Throwable tr) {
					AppLog.errorText("", tr.toString());
				}
			} else {
				// not our group, do nothing
			}
		}
	};

	static {
		// The listener is registered for the one group it checks in onConfigUpdate.
		OrangeConfig.getInstance().registerListener(new String[]{"load_monitor_config"}, orangeListener, true);
	}

	public final PageLoadMonitor monitor = new PageLoadMonitor();

	public static LoadMonitorManager getInstance() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (LoadMonitorManager) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
		}
		return INSTANCE;
	}

	public void init() {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
			return;
		}
		// enable runs on the instance returned by getInstance, and it runs before onAppStart, so
		// the switch is applied before the first stage is collected.
		getInstance().enable();
		monitor.onAppStart();
		final PageLoadMonitor monitor = this.monitor;
		InteractiveLaunchRegistry.getInstance().addCallback(new InteractiveCallback() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void onLaunchInteractive() {
				if (InstrumentAPI.support($surgeonFlag, "1")) {
					$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
					return;
				}
				// Only the interactive point is forwarded; onLaunchCompleted and
				// onLaunchSKIInteractive record nothing.
				monitor.onLaunchInteractive();
			}

			@Override
			public void onLaunchCompleted() {
				if (InstrumentAPI.support($surgeonFlag, "3")) {
					$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
					return;
				}
			}

			@Override
			public void onLaunchSKIInteractive() {
				if (InstrumentAPI.support($surgeonFlag, "2")) {
					$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
					return;
				}
			}
		});

		// The same PageLoadMonitor is also registered with ApmImpl as a page listener.
		com.taobao.application.common.impl.ApmImpl.instance().addPageListener(monitor);
	}

	public LoadMonitorManager() {
	}

	private void enable() {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this});
			return;
		}
		try {
			// Only the exact string "true" enables collection. A stored "false", "TRUE" or any
			// other text turns it off, and a missing value counts as "true". If reading throws,
			// enableCollect is never called.
			String value = preferences.getString("load_monitor_config", "true");
			this.getMonitor().enableCollect("true".equals(value));
		} catch (Throwable tr) {
			AppLog.errorText("", tr.toString());
		}
	}

	public LoadMonitorModel getMonitor() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (LoadMonitorModel) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		return monitor;
	}
}
