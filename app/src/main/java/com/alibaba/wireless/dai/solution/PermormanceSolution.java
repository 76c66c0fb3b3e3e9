/*
 * Feeds a performance-prediction model into the AlmeLor solution framework and turns its output
 * into page strategies. The constructor reads a remote config once, which sets the minimum
 * interval between model runs and registers an event config under this solution's name. runnable()
 * throttles runs by that interval, getInput() supplies the prefetch URL config as JSON text plus
 * the device level, and onFinish() hands any returned "pagesStratey" array to
 * PerformanceXStrategyCenter and tracks a success or error event.
 */
package com.alibaba.wireless.dai.solution;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.performance.data.PerformanceStrategyData;
import com.alibaba.wireless.performance.data.PerformanceXStrategyCenter;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.almelor.AlmeLor;
import com.taobao.android.almelor.solution.BHRSolution;

import java.util.HashMap;
import java.util.Map;

public class PermormanceSolution implements BHRSolution<HashMap<String, Object>, Map<String, Object>> {

    private long modelExcuteGap = 0; //云端配置的模型执行间隔

    private long lastExcuteTime; //最后一次执行行为模型的时间


    public PermormanceSolution() {
        try {
            fetchTaskConfig();
        } catch (Throwable e) {
        }
    }

    @Override
    public String getName() {
        return "cbu_PerformanceXSolution";
    }

    @Override
    public boolean runnable() {
        // The gap stays 0 when the config fetch throws before assigning it, which disables running
        // entirely.
        if (modelExcuteGap > 0) {
            long currentTime = System.currentTimeMillis();
            // The check also records the run, so calling it is what starts the interval; e.g. gap
            // 60000 and last run at 100000: a call at 150000 returns false, one at 170000 returns
            // true and moves lastExcuteTime to 170000.
            if (currentTime - lastExcuteTime > modelExcuteGap) {
                lastExcuteTime = currentTime;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onFinish(Map<String, Object> output) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // The raw output is serialised before any null check, so the error event carries it
            // too.
            params.put("result", JSON.toJSONString(output));
            if (output != null) {
                HashMap<String, Object> result = (HashMap<String, Object>) output.get("result");
                if (result != null) {
                    JSONArray pagesStratey = (JSONArray) result.get("pagesStratey");//返回结果中包含的预测数据
                    if (pagesStratey != null) {
                        // Round-tripping through JSON text turns the generic array elements into
                        // typed PagesStrategy objects.
                        PerformanceXStrategyCenter.addStrategyData(JSONArray.parseArray(pagesStratey.toJSONString(), PerformanceStrategyData.PagesStrategy.class));
                        params.put("data", JSON.toJSONString(pagesStratey));
                        DataTrack.getInstance().customEvent("", "performanceXSolutionSuccess", params);
                        return;
                    }
                }
            }
            //走到这里，属于没有返回预测结果数据
            DataTrack.getInstance().customEvent("", "performanceXSolutionError", params);

        } catch (Exception e) {
        }

    }


    @Override
    public HashMap<String, Object> getInput() {
        HashMap<String, Object> input = new HashMap<String, Object>();
        input.put("launchPrefetchList", JSON.toJSONString(PerformanceXStrategyCenter.urlConfigData));
        input.put("deviceLevel", AliHardware.getDeviceLevel());
        return input;
    }

    /**
     * fetch云端模型执行配置：执行间隔，以及事件配置的注册
     */
    private void fetchTaskConfig() {
        try {
            // A missing config or section throws here and is swallowed below, leaving the gap at
            // 0.
            JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.wireless.performancex", "performancex_config_android");
            modelExcuteGap = config.getJSONObject("performancexConfig").getLong("modelExecuteGap");

            if (config.getJSONObject("performancexEventConfig") != null && config.getJSONObject("performancexEventConfig") != null) {
                // Registered under getName() so the framework ties these events to this solution.
                AlmeLor.getInstance().registerConfig(config.getJSONObject("performancexEventConfig").toJSONString(), getName());
            }
        } catch (Throwable e) {
        }

    }

}
