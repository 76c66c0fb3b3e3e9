/*
 * Reads launch-time A/B experiment values and stores them through SnapshotStore. run records the
 * flow-gate flag and the rhb refactor config first, each by registering a DefaultVariationGroup
 * with ExperimentManager2 and reading it back, then lets the switch and config classes refresh
 * themselves from the Application in a fixed order.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.launcher.biz.OptArtStringSwitch;
import com.alibaba.wireless.launcher.biz.OptCigsawResSwitch;
import com.alibaba.wireless.launcher.biz.OptThreadPrioritySwitch;
import com.alibaba.wireless.launcher.biz.Utils;
import com.alibaba.wireless.launcher.biz.config.DAGOptConfig;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import abtest2.VariationReader;
import store.SnapshotStore;

public class InitLaunchConfigTask extends BaseLaunchTask {
	public InitLaunchConfigTask(String name) {
		super(name);
	}

	/**
	 * 流量识别AB实验模块号
	 */
	private static final String FLOW_AB_MODULE = "202507081047_709";

	private static final String LANDING_AB_COMPONENT = "AB_";

	private void updateFlowGateOptConfig(Application application) {
		// Registering before the get lets the lookup by the same component and module find the
		// group; if it still returns null, nothing is written.
		ExperimentManager2.put(new DefaultVariationGroup(LANDING_AB_COMPONENT, FLOW_AB_MODULE));
		VariationReader abVariationGroup = (DefaultVariationGroup) ExperimentManager2.get(LANDING_AB_COMPONENT, FLOW_AB_MODULE);
		if (abVariationGroup != null) {
			boolean isNew = abVariationGroup.getBoolean("isNew");
			SnapshotStore.setFlowGateEnabled(application, isNew);
		}
	}

	private void updateRhbOptConfig(Application application) {
		ExperimentManager2.put(new DefaultVariationGroup("Zeus_", "20250722095440_2509"));
		VariationReader abVariationGroup = (DefaultVariationGroup) ExperimentManager2.get("Zeus_", "20250722095440_2509");
		if (abVariationGroup != null) {
			// A missing value falls back to the text '{}', so an empty JSON object is stored
			// rather than nothing.
			String rhbConfig = abVariationGroup.getString("ab_rhb_refactor", "{}");
			SnapshotStore.setConfig(application, "ab_rhb_refactor", rhbConfig);
		}
	}

	@Override
	public void run(Application application, HashMap<String, Object> parameters) {
		updateFlowGateOptConfig(application);
		OptThreadPrioritySwitch.init(application);
		updateRhbOptConfig(application);
		OptCigsawResSwitch.init(application);
		OptArtStringSwitch.init(application);
        Utils.updateLauncherABCache(application);
		DAGOptConfig.updateAB(application);
	}
}
