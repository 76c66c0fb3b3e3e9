/*
 * Reads locally stored APM switches and sampling settings from the private "apm" SharedPreferences
 * at startup and copies them into static fields of TBAPMConstants and DynamicConstants, into
 * SamplingConfig, and into DeviceMetricsReporter flags. load is the public entry and runs five
 * private steps in a fixed order: the speed-edition flags, the feature switches, per-page launch
 * sampling, per-page open sampling and the realtime trace ID. Most feature switches are ANDed with
 * the global_sample master switch, so turning it off disables them whatever their own stored
 * value, while a few are ORed with its negation and are forced on instead. getStrFromFile reads
 * the first line of a file and serves as the fallback source of the trace ID.
 */
package com.taobao.monitor.adapter.init;

import util.FileUtils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.android.speed.TBSpeed;
import com.taobao.application.common.impl.DeviceMetricsReporter;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.common.config.SamplingConfig;
import com.taobao.monitor.logger.DataLoggerUtils;
import com.taobao.monitor.performance.common.ParseUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Random;

public class ParamCache {

    private static final String TAG = "ParamCache";

    /**
     * Returns only the first line of the file, or null when the file does not exist, cannot be
     * read, or is empty, because RandomAccessFile.readLine returns null at end of file. readLine
     * turns each byte into one char, so the line is not decoded as multi-byte text. The file is
     * closed in finally on every path that opened it.
     */
    public static String getStrFromFile(String filePath) {
        File file = new File(filePath);
        // A missing file returns before any stream is opened, so there is nothing to close.
        if (!file.exists()) {
            return null;
        }

        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(file, "r");

            // 只读取第一行
            return raf.readLine();
        } catch (IOException | NumberFormatException e) {

            // Read failures are only printed and fall through to the null return at the end.
            e.printStackTrace();
        } finally {
            if (null != raf)
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return null;
    }


    /**
     * Sets the isApm and isApmSpeed flags on DeviceMetricsReporter unless configs turns
     * needApmSpeed off; true is passed as the default to ParseUtil.parseBoolean for that value.
     * isApm is the stored "isApm" preference, defaulting to true.
     */
    private static void initApmAb(Application context, SharedPreferences sharedPreferences, HashMap<String, Object> configs) {
        if (!ParseUtil.parseBoolean(configs.get("needApmSpeed"), true)) {
            return;
        }
        boolean isApmSpeed;
        boolean isApm = sharedPreferences.getBoolean("isApm", true);
        DeviceMetricsReporter.INSTANCE.setFlag("isApm", isApm);
        // isApmSpeed is true only when isApm is true and TBSpeed reports the "apm" speed edition;
        // the non-short-circuit & means isSpeedEdition is called even when isApm is false.
        isApmSpeed = TBSpeed.isSpeedEdition(context, "apm") & isApm;
        DeviceMetricsReporter.INSTANCE.setFlag("isApmSpeed", isApmSpeed);
    }

    /**
     * Registers a per-page sampling rate with SamplingConfig.putSamplingWhenOpen for each
     * page:rate pair; "page1:0.20,page2:0.30" stores 0.20 for page1 and 0.30 for page2. Pairs that
     * do not split into exactly two parts are skipped, but a rate that Float.parseFloat rejects
     * jumps to the catch and leaves every later pair unregistered.
     */
    private static void initPagesSampleWhenOpen(SharedPreferences sharedPreferences) {
        // 格式：page1:0.20,page2:0.30
        String value = sharedPreferences.getString("pages_sample_when_open", "");
        try {
            // A missing key yields the "" default, so nothing is registered and earlier
            // SamplingConfig state is left as it was.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            String[] pageSplits = value.split(",");
            if (pageSplits.length > 0) {
                for (String pageSplit : pageSplits) {
                    String[] pageSample = pageSplit.split(":");
                    if (pageSample.length == 2) {
                        float rate = Float.parseFloat(pageSample[1]);
                        SamplingConfig.putSamplingWhenOpen(pageSample[0], rate);
                        DataLoggerUtils.log(TAG, "pages_sample_when_open", pageSample[0], rate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the realtime trace ID kept in TBAPMConstants: first the stored
     * realtime_display_trace_id, tagged "scan", which is dropped with its expiry once the stored
     * valid time has passed; then, if the ID is still empty, the first line of a fixed file,
     * tagged "file". Any non-empty ID finally sets TBAPMConstants.needOrange to false.
     */
    private static void initRealtimeTraceId(SharedPreferences sharedPreferences) {
        boolean isOutRealtimeTime = false;
        TBAPMConstants.sRealtimeTraceId = sharedPreferences.getString("realtime_display_trace_id", "");
        long realtimeValidTime = sharedPreferences.getLong("realtime_trace_valid_time", -1L);
        // The source is tagged "scan" even when the stored ID is empty; it changes only on expiry
        // or when the file supplies the ID.
        TBAPMConstants.sRealtimeTraceIdSource = "scan";
        // A valid time of 0 or the -1 default means no expiry. With a stored time of 1000 and a
        // current time of 1500 (both in milliseconds), the ID counts as expired.
        if (realtimeValidTime > 0 && System.currentTimeMillis() >= realtimeValidTime) {
            isOutRealtimeTime = true;
        }

        if (isOutRealtimeTime) {
            TBAPMConstants.sRealtimeTraceId = "";
            TBAPMConstants.sRealtimeTraceIdSource = "";
            // Both keys are removed so the expired ID is not read again on a later launch; apply
            // writes to disk asynchronously.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.remove("realtime_display_trace_id");
            edit.remove("realtime_trace_valid_time");
            edit.apply();
        }

        // The file fallback runs after the expiry check, so it also replaces an ID that has just
        // expired. getStrFromFile may return null, which leaves sRealtimeTraceId null with source
        // "file"; TextUtils.isEmpty below treats null as empty.
        if (TextUtils.isEmpty(TBAPMConstants.sRealtimeTraceId) && FileUtils.fileExists("/data/local/tmp/.apm/.traceId")) {
            TBAPMConstants.sRealtimeTraceId = getStrFromFile("/data/local/tmp/.apm/.traceId");
            TBAPMConstants.sRealtimeTraceIdSource = "file";
        }

        if (!TextUtils.isEmpty(TBAPMConstants.sRealtimeTraceId)) {
            TBAPMConstants.needOrange = false;
        }
    }

    /**
     * Makes one random draw in [0, 1) and marks each page from the special_page_sample page:rate
     * pairs for launch sampling when the draw is below that page's rate. Because all pairs share
     * the same draw, a page with a higher rate is marked whenever a lower-rate page is: with a
     * draw of 0.25 and "page1:0.2,page2:0.3", only page2 is marked. As in initPagesSampleWhenOpen,
     * a rate that fails to parse stops the remaining pairs.
     */
    private static void initSpecialSamplePage(SharedPreferences sharedPreferences) {
        // 格式：page1:0.2,page2:0.3
        String value = sharedPreferences.getString("special_page_sample", "");
        try {
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // The generator is seeded with the current time in milliseconds, so each launch
            // usually gets a different draw.
            Random random = new Random(System.currentTimeMillis());
            float randomSample = random.nextFloat();
            DataLoggerUtils.log(TAG, "computeRandomSample", randomSample);
            String[] pageSplits = value.split(",");
            if (pageSplits.length > 0) {
                for (String pageSplit : pageSplits) {
                    String[] pageSample = pageSplit.split(":");
                    if (pageSample.length == 2) {
                        float sample = Float.parseFloat(pageSample[1]);
                        if (randomSample < sample) {
                            SamplingConfig.setSamplingWhenLaunch(pageSample[0]);
                            DataLoggerUtils.log(TAG, "special_page_sample", pageSample[0]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each feature switch from preferences into a static field and logs the result through
     * DataLoggerUtils. In most cases the getBoolean default is the field's current value, so an
     * absent key keeps whatever the field held before; the keys that pass a literal default
     * instead ignore that prior value.
     */
    private static void initSwitch(SharedPreferences sharedPreferences, HashMap<String, Object> configs) {
        // Master switch. When it is false, every switch combined with && below becomes false and
        // every one combined with !needApmGlobal || becomes true, and short-circuiting means their
        // own keys are not read.
        boolean needApmGlobal = sharedPreferences.getBoolean("global_sample", true);/*开启后，总开关*/
        DataLoggerUtils.log(TAG, "global_sample", needApmGlobal);
        // ut_network_sample, need_activity_page, default_algorithm and filtered_page_tag_sample
        // are not gated by the master switch.
        TBAPMConstants.needUpdateDataByUT = sharedPreferences.getBoolean("ut_network_sample", TBAPMConstants.needUpdateDataByUT);
        DataLoggerUtils.log(TAG, "ut_network_sample", TBAPMConstants.needUpdateDataByUT);
        DynamicConstants.needActivityPage = sharedPreferences.getBoolean("need_activity_page", true);
        DataLoggerUtils.log(TAG, "need_activity_page", DynamicConstants.needActivityPage);
        // Gated pattern: with global_sample true and page_load_sample absent, needPageLoad keeps
        // its prior value; with global_sample false it is false whatever page_load_sample holds.
        DynamicConstants.needPageLoad = needApmGlobal && sharedPreferences.getBoolean("page_load_sample", DynamicConstants.needPageLoad);
        DataLoggerUtils.log(TAG, "page_load_sample", DynamicConstants.needPageLoad);
        DynamicConstants.needFragmentLifecycle = needApmGlobal && sharedPreferences.getBoolean("fragment_lifecycle_sample", DynamicConstants.needFragmentLifecycle);
        DataLoggerUtils.log(TAG, "fragment_lifecycle_sample", DynamicConstants.needFragmentLifecycle);
        DynamicConstants.needFragment = needApmGlobal && sharedPreferences.getBoolean("fragment_page_load_sample", DynamicConstants.needFragment);
        DataLoggerUtils.log(TAG, "fragment_page_load_sample", DynamicConstants.needFragment);
        DynamicConstants.needCustomPage = needApmGlobal && sharedPreferences.getBoolean("custom_page_sample", DynamicConstants.needCustomPage);
        DataLoggerUtils.log(TAG, "custom_page_sample", DynamicConstants.needCustomPage);
        // The algorithm is stored as an ordinal, and the current algorithm's ordinal is the
        // default, so an absent key is passed to PageVisibleAlgorithm.valueOf with the same
        // ordinal.
        int algorithm = sharedPreferences.getInt("default_algorithm", DynamicConstants.defaultAlgorithm.ordinal());
        DynamicConstants.defaultAlgorithm = PageVisibleAlgorithm.valueOf(algorithm);
        DataLoggerUtils.log(TAG, "default_algorithm", DynamicConstants.defaultAlgorithm);
        // Defaults to true rather than to the field's prior value, so with global_sample true and
        // no stored key the hook is on.
        DynamicConstants.openBadTokenHook = needApmGlobal && sharedPreferences.getBoolean("open_bad_token_hook", true);
        DynamicConstants.needCanvasAlgorithm = needApmGlobal && sharedPreferences.getBoolean("need_canvas_algorithm", DynamicConstants.needCanvasAlgorithm);
        DataLoggerUtils.log(TAG, "need_canvas_algorithm", DynamicConstants.needCanvasAlgorithm);
        DynamicConstants.needSpecificViewAreaAlgorithm = needApmGlobal && sharedPreferences.getBoolean("need_specific_view_area_algorithm", DynamicConstants.needSpecificViewAreaAlgorithm);
        DataLoggerUtils.log(TAG, "need_specific_view_area_algorithm", DynamicConstants.needSpecificViewAreaAlgorithm);
        DynamicConstants.needShadowAlgorithm = needApmGlobal && sharedPreferences.getBoolean("need_shadow_algorithm", DynamicConstants.needShadowAlgorithm);
        DataLoggerUtils.log(TAG, "need_shadow_algorithm", DynamicConstants.needShadowAlgorithm);
        // Inverse gating: global_sample false forces this to true, and with global_sample true and
        // no stored key the literal default false applies; the next two switches follow the same
        // rule.
        DynamicConstants.needWeexProcedureParent = !needApmGlobal || sharedPreferences.getBoolean("need_weex_procedure_parent", false);
        DataLoggerUtils.log(TAG, "need_weex_procedure_parent", DynamicConstants.needWeexProcedureParent);
        DynamicConstants.endWeexProcedureInf2b = !needApmGlobal || sharedPreferences.getBoolean("end_weex_procedure_in_f2b", false);
        DataLoggerUtils.log(TAG, "end_weex_procedure_in_f2b", DynamicConstants.endWeexProcedureInf2b);
        DynamicConstants.supportMasterView = !needApmGlobal || sharedPreferences.getBoolean("support_master_view", false);
        DataLoggerUtils.log(TAG, "support_master_view", DynamicConstants.supportMasterView);
        // Gated by the master switch but defaults to true when its key is absent.
        DynamicConstants.needDispatchStandard = needApmGlobal && sharedPreferences.getBoolean("need_dispatch_render_standard", true);
        DataLoggerUtils.log(TAG, "need_dispatch_render_standard", DynamicConstants.needDispatchStandard);

        DynamicConstants.needFrameData = needApmGlobal && sharedPreferences.getBoolean("frame_data_sample", DynamicConstants.needFrameData);
        DataLoggerUtils.log(TAG, "frame_data_sample", DynamicConstants.needFrameData);

        DynamicConstants.needFrameMetrics = needApmGlobal && sharedPreferences.getBoolean("need_frame_metrics", DynamicConstants.needFrameMetrics);
        DataLoggerUtils.log(TAG, "need_frame_metrics", DynamicConstants.needFrameMetrics);

        TBAPMConstants.needLaunchVisibleCalculateChange = needApmGlobal && sharedPreferences.getBoolean("need_launch_visible_calculate_change", TBAPMConstants.needLaunchVisibleCalculateChange);
        DataLoggerUtils.log(TAG, "need_launch_visible_calculate_change", TBAPMConstants.needLaunchVisibleCalculateChange);

        DynamicConstants.needFirstFrame = needApmGlobal && sharedPreferences.getBoolean("need_first_frame", DynamicConstants.needFirstFrame);
        DataLoggerUtils.log(TAG, "need_first_frame", DynamicConstants.needFirstFrame);

        DynamicConstants.needNextLaunchUpload = needApmGlobal && sharedPreferences.getBoolean("next_launch_upload_sample", DynamicConstants.needNextLaunchUpload);
        DataLoggerUtils.log(TAG, "next_launch_upload_sample", DynamicConstants.needNextLaunchUpload);

        // Inverse-gated like the switches above, but an absent key keeps the field's prior value
        // instead of a literal false; need_downgrade_hook_AM_to_28 below works the same way.
        DynamicConstants.needWxEndRuntimeInfo = !needApmGlobal || sharedPreferences.getBoolean("need_wx_runtime_info", DynamicConstants.needWxEndRuntimeInfo);
        DataLoggerUtils.log(TAG, "need_wx_runtime_info", DynamicConstants.needWxEndRuntimeInfo);

        DynamicConstants.needFixPageCastError = needApmGlobal && sharedPreferences.getBoolean("need_fix_page_cast_error", DynamicConstants.needFixPageCastError);
        DataLoggerUtils.log(TAG, "need_fix_page_cast_error", DynamicConstants.needFixPageCastError);

        DynamicConstants.needDowngradeHookAMTo28 = !needApmGlobal || sharedPreferences.getBoolean("need_downgrade_hook_AM_to_28", DynamicConstants.needDowngradeHookAMTo28);
        DataLoggerUtils.log(TAG, "need_downgrade_hook_AM_to_28", DynamicConstants.needDowngradeHookAMTo28);

        DynamicConstants.needMainThreadMonitor = needApmGlobal && sharedPreferences.getBoolean("main_thread_monitor_sample", DynamicConstants.needMainThreadMonitor);
        DataLoggerUtils.log(TAG, "main_thread_monitor_sample", DynamicConstants.needMainThreadMonitor);

        DynamicConstants.needLifecyclePointInMain = needApmGlobal && sharedPreferences.getBoolean("need_lifecycle_point_in_main", DynamicConstants.needLifecyclePointInMain);
        DataLoggerUtils.log("need_lifecycle_point_in_main", DynamicConstants.needLifecyclePointInMain);

        DynamicConstants.needAsync2SyncTime = needApmGlobal && sharedPreferences.getBoolean("need_async_to_sync_time", DynamicConstants.needAsync2SyncTime);
        DataLoggerUtils.log(TAG, "need_async_to_sync_time", DynamicConstants.needAsync2SyncTime);

        DynamicConstants.needFingerScrollFPS = needApmGlobal && sharedPreferences.getBoolean("need_finger_scroll_fps", DynamicConstants.needFingerScrollFPS);
        DataLoggerUtils.log(TAG, "need_finger_scroll_fps", DynamicConstants.needFingerScrollFPS);

        DynamicConstants.needScrollHitchRate = needApmGlobal && sharedPreferences.getBoolean("need_scroll_hitch_rate", DynamicConstants.needScrollHitchRate);
        DataLoggerUtils.log(TAG, "need_scroll_hitch_rate", DynamicConstants.needScrollHitchRate);

        DynamicConstants.needWindowProxy = needApmGlobal && sharedPreferences.getBoolean("need_window_proxy", DynamicConstants.needWindowProxy);
        DataLoggerUtils.log(TAG, "need_window_proxy", DynamicConstants.needWindowProxy);

        DynamicConstants.needBatteryCanary = needApmGlobal && sharedPreferences.getBoolean("battery_canary_sample", DynamicConstants.needBatteryCanary);
        DataLoggerUtils.log(TAG, "battery_canary_sample", DynamicConstants.needBatteryCanary);

        DynamicConstants.needGlobalPage = needApmGlobal && sharedPreferences.getBoolean("global_page_sample", DynamicConstants.needGlobalPage);
        DataLoggerUtils.log(TAG, "global_page_sample", DynamicConstants.needGlobalPage);

        DynamicConstants.needSensorProxy = needApmGlobal && sharedPreferences.getBoolean("need_sensor_proxy", DynamicConstants.needSensorProxy);
        DataLoggerUtils.log(TAG, "need_sensor_proxy", DynamicConstants.needSensorProxy);

        DynamicConstants.needBlockStack = needApmGlobal && sharedPreferences.getBoolean("block_stack_sample", DynamicConstants.needBlockStack);
        DataLoggerUtils.log(TAG, "block_stack_sample", DynamicConstants.needBlockStack);

        DynamicConstants.needFrameMetricsBlockQueue = needApmGlobal && sharedPreferences.getBoolean("need_frame_metrics_block_queue", DynamicConstants.needFrameMetricsBlockQueue);
        DataLoggerUtils.log(TAG, "need_frame_metrics_block_queue", DynamicConstants.needFrameMetricsBlockQueue);

        // Writes a TBAPMConstants field, not a DynamicConstants one, under the same && gating.
        TBAPMConstants.needUpdatePageData = needApmGlobal && sharedPreferences.getBoolean("update_page_data_sample", TBAPMConstants.needUpdatePageData);
        DataLoggerUtils.log(TAG, "update_page_data_sample", TBAPMConstants.needUpdatePageData);

        // Not gated: the stored value, or the prior field value when absent, applies even when
        // global_sample is false.
        DynamicConstants.needFilteredPageTag = sharedPreferences.getBoolean("filtered_page_tag_sample", DynamicConstants.needFilteredPageTag);
        DataLoggerUtils.log(TAG, "filtered_page_tag_sample", DynamicConstants.needFilteredPageTag);

        DynamicConstants.needZenlaRexH5 = needApmGlobal && sharedPreferences.getBoolean("zenlarex_h5_sample", DynamicConstants.needZenlaRexH5);
        DataLoggerUtils.log(TAG, "zenlarex_h5_sample", DynamicConstants.needZenlaRexH5);

        DynamicConstants.needZenlaRexUCT2 = needApmGlobal && sharedPreferences.getBoolean("zenlarex_uc_t2_sample", DynamicConstants.needZenlaRexUCT2);
        DataLoggerUtils.log(TAG, "zenlarex_uc_t2_sample", DynamicConstants.needZenlaRexUCT2);

        DynamicConstants.needLooperObserver = needApmGlobal && sharedPreferences.getBoolean("looper_observer_sample", DynamicConstants.needLooperObserver);
        DataLoggerUtils.log(TAG, "looper_observer_sample", DynamicConstants.needLooperObserver);

        DynamicConstants.needBg2FgFillInProcedure = needApmGlobal && sharedPreferences.getBoolean("need_bg2fg_fillin_procedure", DynamicConstants.needBg2FgFillInProcedure);
        DataLoggerUtils.log(TAG, "need_bg2fg_fillin_procedure", DynamicConstants.needBg2FgFillInProcedure);

        DynamicConstants.needPagePss = needApmGlobal && sharedPreferences.getBoolean("need_page_pss", DynamicConstants.needPagePss);
        DataLoggerUtils.log(TAG, "need_page_pss", DynamicConstants.needPagePss);
    }

    /**
     * 初始化本地的相关内容
     */
    public static void load(Application context, HashMap<String, Object> configs) {

        // All five steps read from this one private preferences file, so the keys above are looked
        // up only in "apm".
        SharedPreferences sharedPreferences = context.getSharedPreferences("apm", Context.MODE_PRIVATE);

        // initApmAb returning early on needApmSpeed only skips the two device flags; the other
        // steps still run. initSwitch catches nothing, so an exception there, such as getBoolean's
        // ClassCastException for a key stored with another type, ends load before the sampling and
        // trace-ID steps.
        initApmAb(context, sharedPreferences, configs);
        initSwitch(sharedPreferences, configs);
        initSpecialSamplePage(sharedPreferences);
        initPagesSampleWhenOpen(sharedPreferences);
        // Runs last, so any needOrange change it makes follows all the switch and sampling writes
        // above.
        initRealtimeTraceId(sharedPreferences);
    }
}
