/*
 * Startup task that wires the diagnosis library into the app. It installs a factory so image
 * code's DPathBrige calls become DiagnoseService paths, routes Log output through HygeaLog, and
 * gives SplitManager the current activity, fragment and URL. It also sets a Hygea config whose
 * upload switch is read from remote spacex data each time it is queried. run() only registers
 * these objects; each works later when the libraries call back.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.support.config.HygeaConfigManager;
import com.alibaba.wireless.divine.support.config.IHygeaConfig;
import com.alibaba.wireless.divine.support.log.HygeaLog;
import com.alibaba.wireless.divine.support.split.IPageInfo;
import com.alibaba.wireless.divine.support.split.SplitManager;
import com.alibaba.wireless.image.fresco.view.DPathAdapter;
import com.alibaba.wireless.image.fresco.view.DPathBrige;
import com.alibaba.wireless.image.fresco.view.DPathBrigeFactory;
import com.alibaba.wireless.launcher.biz.ActivityInfoManagerBase;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitDiagnoseTask extends TaggedTask {
	private static final String URL_SPACEX_BIZ_GROUP = "wireless_hygea_group";
	private static final String URL_SPACEX_DATA_KEY = "AndroidHygeaModuleConfiguration";
	public InitDiagnoseTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> params) {
		// Each create() call builds a fresh module, page and path chain; repeated names are passed
		// straight to DiagnoseService, so this code does not reuse paths.
		DPathAdapter.initDPathBrigeFactory(new DPathBrigeFactory() {
			@Override
			public DPathBrige create(String modeleName, String pageName, String pathName) {
				return new DPathBrigeImpl(modeleName, pageName, pathName);
			}
		});
		Log.setLogAdapter(HygeaLog.getInstance());
		SplitManager splitManager = SplitManager.getInstance();
		splitManager.setPageInfo(new PageInfoImpl());
		// Read on every call rather than cached, so a change in the spacex data takes effect on
		// the next query.
		HygeaConfigManager.getInstance().setConfig(new IHygeaConfig() {
			@Override
			public boolean isUploadLog() {
				boolean isUploadLog = false;
				// The result is false when the group data, hygea2Settings or openHygea2Switch is
				// missing, or when any exception is thrown, for example a non-JSONObject value in
				// the cast.
				try {
					JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData(URL_SPACEX_BIZ_GROUP,
							URL_SPACEX_DATA_KEY);
					if (config != null && config.containsKey("hygea2Settings")) {
						JSONObject hygea2Settings = config.getJSONObject("hygea2Settings");
						if (hygea2Settings != null && hygea2Settings.containsKey("openHygea2Switch")) {
							isUploadLog = hygea2Settings.getBoolean("openHygea2Switch");
						}
					}
				} catch (Exception e) {
				}
				return isUploadLog;
			}
		});
	}

	/**
	 * Answers from the ActivityInfoManagerBase singleton captured at construction; it adds no
	 * state of its own.
	 */
	private class PageInfoImpl implements IPageInfo {
		ActivityInfoManagerBase mActivityInfoManagerBase;

		public PageInfoImpl() {
			mActivityInfoManagerBase = ActivityInfoManagerBase.getInstance();
		}

		@Override
		public String getActivityName() {
			return mActivityInfoManagerBase.getActivityName();
		}

		@Override
		public String getFragmentName() {
			return mActivityInfoManagerBase.getFragmentName();
		}

		@Override
		public String getUrl() {
			return mActivityInfoManagerBase.getUrl();
		}
	}

	/**
	 * Thin adapter that forwards each call unchanged to the DPath it created.
	 */
	private class DPathBrigeImpl implements DPathBrige {
		private DPath dPath;

		public DPathBrigeImpl(String modelName, String pageName, String pathName) {
			dPath = ServiceManager.<DiagnoseService>get(DiagnoseService.class).createModule(modelName).createPage(pageName)
					.createPath(pathName);
		}

		@Override
		public void startPhase(String phase) {
			dPath.startPhase(phase);
		}

		@Override
		public void d(String phase, String msg) {
			dPath.d(phase, msg);
		}

		@Override
		public void finish(boolean isWantSubmit) {
			dPath.finish(isWantSubmit);
		}

		@Override
		public void cancel() {
			dPath.cancel();
		}
	}
}
