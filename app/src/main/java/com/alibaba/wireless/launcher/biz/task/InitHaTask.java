/*
 * Copies APM sampling settings from the apm_config entry of a SpaceX business group into the app's
 * default SharedPreferences at launch. run takes the group name from ConfigProvider, sets
 * AppMonitor sampling in debuggable builds, then calls initConfig. initConfig turns integer config
 * values into float rates and compares each one with the stored value. It stages only the changed
 * values in one editor and commits once if anything changed.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

import logging.GlobalFlags;
import config.ConfigProvider;

public class InitHaTask extends LaunchTask {
    /**
     * Hook slot: when InstrumentAPI.support accepts it for a method's id, that method's call goes
     * to surgeon$dispatch and its body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Default for the two switches when nothing has been stored yet.
     */
    private static final boolean OPEN = true;
    /**
     * Preference keys. The telescope keys differ from the JSON keys they are read from
     * (telescope_switcher, telescope_sample), while the other keys are used for both.
     */
    private static final String TELESCOPE_SWITCHER = "switcher";
    private static final String TELESCOPE_SAMPLE = "sample";
    private static final String OOM_SWITCHER = "oom_switcher";
    private static final String GLOBAL_SAMPLE = "global_sample";
    private static final String NETWORK_SAMPLE = "network_sample";
    private static final String PAGE_LOAD_SAMPLE = "page_load_sample";
    private static final String IMAGE_PROCESSOR_SAMPLE = "image_processor_sample";
    private static final String NETWORK_PROCESSOR_SAMPLE = "network_processor_sample";
    private static final String WEEX_PROCESSOR_SAMPLE = "weex_processor_sample";
    private static final String LAUNCHER_PROCESSOR_SAMPLE = "launcher_sample";

    /**
     * Defaults for stored values: 0.0001 for the telescope sample and 1.0 for each APM rate, used
     * when the key has never been written.
     */
    private static final float DEFAULT_SAMPLE = (float) 0.0001;
    private static final float APM_DEFAULT_SAMPLE = (float) 1.0;

    public InitHaTask(String name) {
        super(name);
    }

    /**
     * Any error ends in the catch with nothing written, because commit is the last step. Examples
     * are a missing apm_config entry, which gives a null object, or an absent telescope_switcher
     * or oom_switcher, whose null Boolean cannot unbox.
     */
    private void initConfig(String bizGroup) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bizGroup});
            return;
        } else {
            SpacexService spacexService = SpacexServiceSupport.instance();
            try {
                JSONObject apmObj = (JSONObject) spacexService.getData(bizGroup, "apm_config");
                // The telescope value counts in units of 0.0001: 25 becomes 0.0025.
                float telescopeSample = (float) (apmObj.getIntValue("telescope_sample") * 0.0001);
                boolean telescopeOpen = apmObj.getBoolean("telescope_switcher");
                boolean oomOpen = apmObj.getBoolean(OOM_SWITCHER);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                boolean oldTelescopeOpen = sharedPreferences.getBoolean(TELESCOPE_SWITCHER, OPEN);
                boolean oldOOMOpen = sharedPreferences.getBoolean(OOM_SWITCHER, OPEN);
                float oldTelescopeSample = sharedPreferences.getFloat(TELESCOPE_SAMPLE, DEFAULT_SAMPLE);
                // The three telescope values are rewritten together when any one of them differs.
                boolean needResetTelescope = !(oldTelescopeOpen == telescopeOpen && oldOOMOpen == oomOpen && oldTelescopeSample == telescopeSample);
                if (needResetTelescope) {
                    editor.putBoolean(TELESCOPE_SWITCHER, telescopeOpen);
                    editor.putBoolean(OOM_SWITCHER, oomOpen);
                    editor.putFloat(TELESCOPE_SAMPLE, telescopeSample);
                }

                float oldGlobalSample = sharedPreferences.getFloat(GLOBAL_SAMPLE, APM_DEFAULT_SAMPLE);
                // Each APM rate is a percentage: 50 becomes 0.5. A missing key reads as 0 and
                // becomes 0.0, which differs from the 1.0 default and so is written.
                float newGlobalSample = (float) (apmObj.getIntValue(GLOBAL_SAMPLE) * 0.01);
                if (oldGlobalSample != newGlobalSample) {
                    editor.putFloat(GLOBAL_SAMPLE, newGlobalSample);
                    // needResetTelescope also serves as the any-change flag for the single commit
                    // below.
                    needResetTelescope = true;
                }

                float oldNetworkSample = sharedPreferences.getFloat(NETWORK_SAMPLE, APM_DEFAULT_SAMPLE);
                float newNetworkSample = (float) (apmObj.getIntValue(NETWORK_SAMPLE) * 0.01);
                if (oldNetworkSample != newNetworkSample) {
                    editor.putFloat(NETWORK_SAMPLE, newNetworkSample);
                    needResetTelescope = true;
                }

                float oldPageLoadSample = sharedPreferences.getFloat(PAGE_LOAD_SAMPLE, APM_DEFAULT_SAMPLE);
                float newPageLoadSample = (float) (apmObj.getIntValue(PAGE_LOAD_SAMPLE) * 0.01);
                if (oldPageLoadSample != newPageLoadSample) {
                    editor.putFloat(PAGE_LOAD_SAMPLE, newPageLoadSample);
                    needResetTelescope = true;
                }

                float oldImageProcessorSample = sharedPreferences.getFloat(IMAGE_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
                float newImageProcessorSample = (float) (apmObj.getIntValue(IMAGE_PROCESSOR_SAMPLE) * 0.01);
                if (oldImageProcessorSample != newImageProcessorSample) {
                    editor.putFloat(IMAGE_PROCESSOR_SAMPLE, newImageProcessorSample);
                    needResetTelescope = true;
                }

                float oldNetworkProcessorSample = sharedPreferences.getFloat(NETWORK_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
                float newNetworkProcessorSample = (float) (apmObj.getIntValue(NETWORK_PROCESSOR_SAMPLE) * 0.01);
                if (oldNetworkProcessorSample != newNetworkProcessorSample) {
                    editor.putFloat(NETWORK_PROCESSOR_SAMPLE, newNetworkProcessorSample);
                    needResetTelescope = true;
                }

                float oldWeexProcessorSample = sharedPreferences.getFloat(WEEX_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
                float newWeexProcessorSample = (float) (apmObj.getIntValue(WEEX_PROCESSOR_SAMPLE) * 0.01);
                if (oldWeexProcessorSample != newWeexProcessorSample) {
                    editor.putFloat(WEEX_PROCESSOR_SAMPLE, newWeexProcessorSample);
                    needResetTelescope = true;
                }

                float oldLauncherProcessorSample = sharedPreferences.getFloat(LAUNCHER_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
                float newLauncherProcessorSample = (float) (apmObj.getIntValue(LAUNCHER_PROCESSOR_SAMPLE) * 0.01);
                if (oldLauncherProcessorSample != newLauncherProcessorSample) {
                    editor.putFloat(LAUNCHER_PROCESSOR_SAMPLE, newLauncherProcessorSample);
                    needResetTelescope = true;
                }

                // commit writes synchronously and only when something was staged; unchanged values
                // are never rewritten.
                if (needResetTelescope) {
                    editor.commit();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void run(Application application, HashMap<String, Object> config) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, config});
            return;
        } else {
            if (GlobalFlags.isDebuggable()) {
                // Debuggable builds set the AppMonitor sampling before the config is read.
                AppMonitor.setSampling(10000);
            }
            // Same group key as the one the feedback task reads.
            String prodGroupName = (String) ConfigProvider.get("com.alibaba.wireless.quality", "spacex_quality_biz_group");
            initConfig(prodGroupName);
        }


    }
}
