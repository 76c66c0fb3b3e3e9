/*
 * Records offer-detail load times as AppMonitor statistics. A single instance, created when the
 * class loads, registers one measure, loadTime, and six dimensions under a fixed module and point;
 * the three sendPerformanceData overloads fill defaults and end in one commit of six dimension
 * values and the duration. deviceLevel is read from AliHardware once and sent as a string with
 * every commit.
 */
package com.alibaba.wireless.jarvan4;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ScenePerformanceAdapter {
	private static final String MONITOR_MODULE = "OfferDetailPage";
	private static final String MONITOR_PERF_POINT = "OfferDetailPerformance";


	private static final ScenePerformanceAdapter mInstance = new ScenePerformanceAdapter();
	private static final int deviceLevel = AliHardware.getDeviceLevel();

	public static ScenePerformanceAdapter getInstance() {
		// As in the other methods, a supported surgeon slot replaces the body; here slot 1 may
		// return a different instance.
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (ScenePerformanceAdapter)$surgeonFlag.surgeon$dispatch("1", new Object[0]);
		}

		return mInstance;
	}

	/**
	 * Fills method with "default" and forwards; optMethod then defaults to "NULL" in the next
	 * overload.
	 */
	public void sendPerformanceData(String scene, String type, String hitStatic, double duration) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, scene, type, hitStatic, duration});
			return ;
		}

		sendPerformanceData(scene, type, hitStatic, "default", duration);
	}

	public void sendPerformanceData(String scene, String type, String hitStatic, String method, double duration) {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			$surgeonFlag.surgeon$dispatch("3", new Object[]{this, scene, type, hitStatic, method, duration});
			return ;
		}

		sendPerformanceData(scene, type, hitStatic, method, duration, "NULL");
	}

	/**
	 * The six dimension names set here are the six registered in the constructor; keep both lists
	 * in step when adding one.
	 */
	public void sendPerformanceData(String scene, String type, String hitStatic, String method, double duration, String optMethod) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this, scene, type, hitStatic, method, duration, optMethod});
			return ;
		}

		DimensionValueSet dimensionValueSet = DimensionValueSet.create();
		dimensionValueSet.setValue("scene", scene);
		dimensionValueSet.setValue("renderStage", type);
		dimensionValueSet.setValue("hitStatic", hitStatic);
		dimensionValueSet.setValue("method", method);
		dimensionValueSet.setValue("optMethod", optMethod);
		dimensionValueSet.setValue("deviceLevel", String.valueOf(deviceLevel));
		MeasureValueSet measureValueSet = MeasureValueSet.create();
		measureValueSet.setValue("loadTime", duration);
		AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_PERF_POINT, dimensionValueSet, measureValueSet);
	}

	/**
	 * Registration runs once, when mInstance is created during class initialization, so it
	 * precedes any commit made through getInstance().
	 */
	private ScenePerformanceAdapter() {
		DimensionSet dimensions = DimensionSet.create();
		dimensions.addDimension("scene");
		dimensions.addDimension("hitStatic");
		dimensions.addDimension("deviceLevel");
		dimensions.addDimension("optMethod");
		dimensions.addDimension("renderStage");
		dimensions.addDimension("method");
		MeasureSet measureSet = MeasureSet.create();
		measureSet.addMeasure("loadTime");
		AppMonitor.register(MONITOR_MODULE, MONITOR_PERF_POINT, measureSet, dimensions);
	}

	private static transient ISurgeon $surgeonFlag;
}
