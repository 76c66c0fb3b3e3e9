/*
 * Turns page, sub-page, cache, pre-render, data and component events into Stage objects and hands
 * each one to collect, which passes it to the PageStageListener base. A start event attaches a
 * StageDetail built with started true and status "unfinished". The matching end event attaches a
 * detail with the same key, built by the two-argument constructor with "succeed" or "failed", so a
 * start and its end share a key. Keys usually join a prefix to the event argument:
 * onViewCacheStarted("home") and onViewCacheEnded("home") both use "onViewCache_home". Each method
 * first checks InstrumentAPI for its id on the class's ISurgeon flag; when that id is supported,
 * the call is dispatched there and the body is skipped.
 */
package app.monitor2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.performance.monitor.LoadMonitorModel;
import com.alibaba.wireless.performance.monitor.Stage;

/**
 * Load monitor that turns page, cache, render and data events into {@link Stage}s.
 */
public final class PageLoadMonitor extends PageStageListener implements LoadMonitorModel {

	/**
	 * Each method checks this flag with its own string id, and no two methods in this class share
	 * an id.
	 */
	private static transient ISurgeon $surgeonFlag;

	/**
	 * The given launchtype and the base class's current getLaunchType() both go into the stage,
	 * using the Stage constructor that takes a trailing boolean.
	 */
	@Override
	public void loadFrom(String launchtype){
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this, launchtype});
			return;
		}
		collect(new Stage("loadFrom",launchtype,getLaunchType(),true));
	}

	/**
	 * The stage is named "initHomeFragment", not after this method, so code that looks for stages
	 * by name must use that string.
	 */
	@Override
	public final void loadTo(String pageName){
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			$surgeonFlag.surgeon$dispatch("5", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("initHomeFragment",pageName,getLaunchType(),true));
	}

	/**
	 * LoadMonitorManager.init calls this right after the collection switch is applied; the page is
	 * the fixed "App" with an empty third string.
	 */
	@Override
	public void onAppStart() {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this});
			return;
		}
		collect(new Stage("onAppStart", "App", "", true));
	}

	@Override
	public final void onRefreshSucceed(String result) {
		if (InstrumentAPI.support($surgeonFlag, "37")) {
			$surgeonFlag.surgeon$dispatch("37", new Object[]{this, result});
			return;
		}
		// This is a single event with no StageDetail, so it has no start and end pair; the result
		// goes in the third slot.
		collect(new Stage("onRefreshSucceed", result, ""));
	}

	@Override
	public final void onReload(String causal) {
		if (InstrumentAPI.support($surgeonFlag, "36")) {
			$surgeonFlag.surgeon$dispatch("36", new Object[]{this, causal});
			return;
		}
		collect(new Stage("onReload", causal, ""));
	}

	/**
	 * Reached through the launch callback that LoadMonitorManager.init registers. Its detail
	 * reuses the "onPageCreate" key with succeeded true, started false and status left
	 * "unfinished", unlike the started detail that onPageCreate builds.
	 */
	@Override
	public final void onLaunchInteractive() {
		if (InstrumentAPI.support($surgeonFlag, "35")) {
			$surgeonFlag.surgeon$dispatch("35", new Object[]{this});
			return;
		}
		collect(new Stage("onLaunchInteractive", "", "", true, new StageDetail("onPageCreate", "", true, false)));	}

	/**
	 * Opens the key "onPageCreate" with started true, and onPageDestroy closes that same key with
	 * "succeed". The key holds no page name, so creates of different pages all share it.
	 */
	@Override
	public void onPageCreate(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			$surgeonFlag.surgeon$dispatch("7", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onPageCreate", pageName, getLaunchType(), new StageDetail("onPageCreate", "", false, true)));
	}

	@Override
	public final void onPageResume(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			$surgeonFlag.surgeon$dispatch("8", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onPageResume", pageName, ""));
	}

	@Override
	public final void onPagePause(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			$surgeonFlag.surgeon$dispatch("3", new Object[]{this, pageName});
		}
	}

	@Override
	public void onPageDestroy(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			$surgeonFlag.surgeon$dispatch("9", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onPageDestroy", pageName, "", new StageDetail("onPageCreate","succeed")));
	}

	/**
	 * The key is "onSubPageCreate_" plus the name, for example "onSubPageCreate_banner" for
	 * "banner". onSubPageDestroy closes it with the same name, and onRenderSucceed carries this
	 * key in its detail field.
	 */
	@Override
	public void onSubPageCreate(String name) {
		if (InstrumentAPI.support($surgeonFlag, "10")) {
			$surgeonFlag.surgeon$dispatch("10", new Object[]{this, name});
			return;
		}
		collect(new Stage("onSubPageCreate", name, getLaunchType(), new StageDetail("onSubPageCreate_" + name, "", false, true)));
	}

	@Override
	public void onSubPageDestroy(String name) {
		if (InstrumentAPI.support($surgeonFlag, "11")) {
			$surgeonFlag.surgeon$dispatch("11", new Object[]{this, name});
			return;
		}
		collect(new Stage("onSubPageDestroy", name, "", new StageDetail("onSubPageCreate_" + name, "succeed")));
	}

	/**
	 * Opens "onSubPageResume_" plus the name, which onSubPagePause closes with "succeed".
	 */
	@Override
	public void onSubPageResume(String name) {
		if (InstrumentAPI.support($surgeonFlag, "12")) {
			$surgeonFlag.surgeon$dispatch("12", new Object[]{this, name});
			return;
		}
		collect(new Stage("onSubPageResume", name, "", new StageDetail("onSubPageResume_" + name, "", false, true)));
	}

	@Override
	public void onSubPagePause(String name) {
		if (InstrumentAPI.support($surgeonFlag, "13")) {
			$surgeonFlag.surgeon$dispatch("13", new Object[]{this, name});
			return;
		}
		collect(new Stage("onSubPagePause", name, "", new StageDetail("onSubPageResume_" + name, "succeed")));
	}


	/**
	 * A single stage that uses the boolean constructor form and has no detail.
	 */
	@Override
	public void onPreLoadStarted(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "14")) {
			$surgeonFlag.surgeon$dispatch("14", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onPreLoadStarted", pageName, "", true));
	}

	@Override
	public void onViewCacheStarted(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "15")) {
			$surgeonFlag.surgeon$dispatch("15", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onViewCacheStarted", pageName, "", new StageDetail("onViewCache_" + pageName, "", false, true)));
	}

	@Override
	public void onViewCacheEnded(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "16")) {
			$surgeonFlag.surgeon$dispatch("16", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onViewCacheEnded", pageName, "", new StageDetail("onViewCache_" + pageName, "succeed")));
	}

	/**
	 * Hit results are single stages with no detail, kept apart from the started and ended pair.
	 */
	@Override
	public void onViewCacheHitSucceed(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "17")) {
			$surgeonFlag.surgeon$dispatch("17", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onViewCacheHitSucceed", pageName, ""));
	}

	@Override
	public void onViewCacheHitFailed(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "18")) {
			$surgeonFlag.surgeon$dispatch("18", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onViewCacheHitFailed", pageName, ""));
	}

	/**
	 * The stage names say "DXTemplate" while the shared key is "onDXPreRender_" plus pageName.
	 * onDXPreRenderEnded closes it, and onDXPreRendered carries no detail.
	 */
	@Override
	public void onDXPreRenderStarted(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "19")) {
			$surgeonFlag.surgeon$dispatch("19", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onDXTemplatePreRenderStarted", pageName, "", new StageDetail("onDXPreRender_" + pageName, "", false, true)));
	}

	@Override
	public void onDXPreRendered(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "20")) {
			$surgeonFlag.surgeon$dispatch("20", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onDXPreRendered", pageName, ""));
	}

	@Override
	public void onDXPreRenderEnded(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "21")) {
			$surgeonFlag.surgeon$dispatch("21", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onDXTemplatePreRenderEnded", pageName, "", new StageDetail("onDXPreRender_" + pageName, "succeed")));
	}

	/**
	 * The stage names have an "onOldCyber" prefix, and onPreRenderFinished closes the key
	 * "onPreRender_" plus pageName. The third string is the fixed "InitHomePreRenderTask" rather
	 * than getLaunchType().
	 */
	@Override
	public final void onPreRenderStarted(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "22")) {
			$surgeonFlag.surgeon$dispatch("22", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onOldCyberPreRenderStarted", pageName, "InitHomePreRenderTask", new StageDetail("onPreRender_" + pageName, "", false, true)));
	}

	@Override
	public final void onPreRenderFinished(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "23")) {
			$surgeonFlag.surgeon$dispatch("23", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onOldCyberPreRenderFinished", pageName, "", new StageDetail("onPreRender_" + pageName, "succeed")));
	}

	@Override
	public final void onPreRenderSucceed(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "24")) {
			$surgeonFlag.surgeon$dispatch("24", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onOldCyberPreRenderSucceed", pageName, ""));
	}

	@Override
	public void onPreRenderFailed(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "25")) {
			$surgeonFlag.surgeon$dispatch("25", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onOldCyberPreRenderFailed", pageName, ""));
	}

	/**
	 * The pre-render hit stages carry no detail; onPreRenderHitFailed puts causal in the third
	 * slot.
	 */
	@Override
	public void onPreRenderHitStarted(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "26")) {
			$surgeonFlag.surgeon$dispatch("26", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onPreRenderHitStarted", pageName, ""));
	}

	@Override
	public final void onPreRenderHitSucceed(String pageName) {
		if (InstrumentAPI.support($surgeonFlag, "27")) {
			$surgeonFlag.surgeon$dispatch("27", new Object[]{this, pageName});
			return;
		}
		collect(new Stage("onPreRenderHitSucceed", pageName, ""));
	}

	@Override
	public final void onPreRenderHitFailed(String pageName, String causal) {
		if (InstrumentAPI.support($surgeonFlag, "28")) {
			$surgeonFlag.surgeon$dispatch("28", new Object[]{this, pageName, causal});
			return;
		}
		collect(new Stage("onPreRenderHitFailed", pageName, causal));
	}

	/**
	 * The key is "onCacheDataLoad_" plus dataType, and only onCacheDataLoadSucceed closes it,
	 * passing its result as the third string. onCacheDataSaved is a separate single stage named
	 * "onCacheDataSaveSucceed".
	 */
	@Override
	public final void onCacheDataLoadStarted(String dataType) {
		if (InstrumentAPI.support($surgeonFlag, "29")) {
			$surgeonFlag.surgeon$dispatch("29", new Object[]{this, dataType});
			return;
		}
		collect(new Stage("onCacheDataLoadStarted", dataType, "", new StageDetail("onCacheDataLoad_" + dataType, "", false, true)));
	}

	@Override
	public final void onCacheDataLoadSucceed(String dataType, String result) {
		if (InstrumentAPI.support($surgeonFlag, "30")) {
			$surgeonFlag.surgeon$dispatch("30", new Object[]{this, dataType, result});
			return;
		}
		collect(new Stage("onCacheDataLoadSucceed", dataType, result, new StageDetail("onCacheDataLoad_" + dataType, "succeed")));
	}

	@Override
	public void onCacheDataSaved(String dataType) {
		if (InstrumentAPI.support($surgeonFlag, "31")) {
			$surgeonFlag.surgeon$dispatch("31", new Object[]{this, dataType});
			return;
		}
		collect(new Stage("onCacheDataSaveSucceed", dataType, ""));
	}

	/**
	 * Data load stages use the boolean form with true. Both success and failure close
	 * "onDataLoad_" plus dataType, with status "succeed" or "failed", and on failure causal goes
	 * in the third slot.
	 */
	@Override
	public final void onDataLoadStarted(String dataType) {
		if (InstrumentAPI.support($surgeonFlag, "32")) {
			$surgeonFlag.surgeon$dispatch("32", new Object[]{this, dataType});
			return;
		}
		collect(new Stage("onDataLoadStarted", dataType, "", true, new StageDetail("onDataLoad_" + dataType, "", false, true)));
	}

	@Override
	public final void onDataLoadSucceed(String dataType) {
		if (InstrumentAPI.support($surgeonFlag, "33")) {
			$surgeonFlag.surgeon$dispatch("33", new Object[]{this, dataType});
			return;
		}
		collect(new Stage("onDataLoadSucceed", dataType, "", true, new StageDetail("onDataLoad_" + dataType, "succeed")));
	}

	@Override
	public final void onDataLoadFailed(String dataType, String causal) {
		if (InstrumentAPI.support($surgeonFlag, "34")) {
			$surgeonFlag.surgeon$dispatch("34", new Object[]{this, dataType, causal});
			return;
		}
		collect(new Stage("onDataLoadFailed", dataType, causal, true, new StageDetail("onDataLoad_" + dataType, "failed")));
	}

	/**
	 * Uses the opening-style constructor with succeeded and started both false. The detail field
	 * holds the sub-page key, for example "onSubPageCreate_banner" for "banner".
	 */
	@Override
	public final void onRenderSucceed(String componentType) {
		if (InstrumentAPI.support($surgeonFlag, "38")) {
			$surgeonFlag.surgeon$dispatch("38", new Object[]{this, componentType});
			return;
		}
		// The detail's own key "onRenderSucceed_" plus the type differs from the sub-page key it
		// carries, and its status stays "unfinished".
		collect(new Stage("onRenderSucceed", componentType, "", new StageDetail("onRenderSucceed_" + componentType, "onSubPageCreate_"+componentType, false, false)));
	}

	/**
	 * The key is "onComponentDataLoad_" plus componentType. onComponentDataLoadSucceed closes it
	 * with "succeed" and causal, and onComponentDataLoadFailed closes it with "failed". Of these,
	 * only the start and the failure use the boolean form.
	 */
	@Override
	public final void onComponentDataLoadStarted(String componentType) {
		if (InstrumentAPI.support($surgeonFlag, "39")) {
			$surgeonFlag.surgeon$dispatch("39", new Object[]{this, componentType});
			return;
		}
		collect(new Stage("onComponentDataLoadStarted", componentType, "", true, new StageDetail("onComponentDataLoad_" + componentType, "", false, true)));
	}

	@Override
	public final void onComponentDataLoadSucceed(String componentType, String causal) {
		if (InstrumentAPI.support($surgeonFlag, "40")) {
			$surgeonFlag.surgeon$dispatch("40", new Object[]{this, componentType, causal});
			return;
		}
		collect(new Stage("onComponentDataLoadSucceed", componentType, causal, new StageDetail("onComponentDataLoad_" + componentType, "succeed")));
	}

	@Override
	public final void onComponentDataLoadFailed(String dataType, String causal) {
		if (InstrumentAPI.support($surgeonFlag, "41")) {
			$surgeonFlag.surgeon$dispatch("41", new Object[]{this, dataType, causal});
			return;
		}
		collect(new Stage("onComponentDataLoadFailed", dataType, causal, true, new StageDetail("onComponentDataLoad_" + dataType, "failed")));
	}

	/**
	 * The key is "onComponentCacheDataLoad_" plus the argument, and none of the three methods uses
	 * the boolean form. The failure method calls its argument dataKey but builds the same key.
	 */
	@Override
	public final void onComponentCacheDataLoadStarted(String componentType) {
		if (InstrumentAPI.support($surgeonFlag, "42")) {
			$surgeonFlag.surgeon$dispatch("42", new Object[]{this, componentType});
			return;
		}
		collect(new Stage("onComponentCacheDataLoadStarted", componentType, "", new StageDetail("onComponentCacheDataLoad_" + componentType, "", false, true)));
	}

	@Override
	public final void onComponentCacheDataLoadSucceed(String componentType, String result) {
		if (InstrumentAPI.support($surgeonFlag, "43")) {
			$surgeonFlag.surgeon$dispatch("43", new Object[]{this, componentType, result});
			return;
		}
		collect(new Stage("onComponentCacheDataLoadSucceed", componentType, result, new StageDetail("onComponentCacheDataLoad_" + componentType, "succeed")));
	}

	@Override
	public final void onComponentCacheDataLoadFailed(String dataKey, String causal) {
		if (InstrumentAPI.support($surgeonFlag, "44")) {
			$surgeonFlag.surgeon$dispatch("44", new Object[]{this, dataKey, causal});
			return;
		}
		collect(new Stage("onComponentCacheDataLoadFailed", dataKey, causal, new StageDetail("onComponentCacheDataLoad_" + dataKey, "failed")));
	}

	/**
	 * Invalid data, bind start and notify change are single stages with no detail; the warning
	 * goes in the third slot.
	 */
	@Override
	public final void onComponentDataInvalid(String componentType, String warning) {
		if (InstrumentAPI.support($surgeonFlag, "45")) {
			$surgeonFlag.surgeon$dispatch("45", new Object[]{this, componentType, warning});
			return;
		}
		collect(new Stage("onComponentDataInvalid", componentType, warning));
	}


	@Override
	public final void onComponentBindDataStarted(String componentType) {
		if (InstrumentAPI.support($surgeonFlag, "46")) {
			$surgeonFlag.surgeon$dispatch("46", new Object[]{this, componentType});
			return;
		}
		collect(new Stage("onComponentBindDataStarted", componentType, ""));
	}

	@Override
	public final void onComponentNotifyChange(String componentType) {
		if (InstrumentAPI.support($surgeonFlag, "47")) {
			$surgeonFlag.surgeon$dispatch("47", new Object[]{this, componentType});
			return;
		}
		collect(new Stage("onComponentNotifyChange", componentType, ""));
	}

	/**
	 * Every event method above builds its Stage and ends here, so this is the one point that all
	 * stages pass before the PageStageListener base receives them.
	 */
	@Override
	public void collect(Stage step) {
		if (InstrumentAPI.support($surgeonFlag, "48")) {
			$surgeonFlag.surgeon$dispatch("48", new Object[]{this, step});
			return;
		}
		super.collect(step);
	}

	@Override
	public String getPageName2() {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
		}
		// Returns the fixed string "FalcoUT" when the call is not dispatched.
		return "FalcoUT";
	}
}
