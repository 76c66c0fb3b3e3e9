/*
 * Runs a performance strategy model as an AlmeLor BHRSolution, gated by a remotely configured
 * interval. The constructor reads the interval from SpaceX config and registers an event config
 * under the solution's name. runnable lets a run through only once that interval has passed since
 * the last accepted run. getInput supplies the prefetch URL config and the device level. onFinish
 * turns the returned page strategies into entries in the strategy center and reports a success or
 * error event.
 */
package com.alibaba.wireless.performance;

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
import java.util.List;
import java.util.Map;

public class PermormanceSolution implements BHRSolution<HashMap<String, Object>,Map<String, Object>> {

    /**
     * Milliseconds between runs; while it stays 0, runnable always returns false.
     */
    private long modelExcuteGap = 0l;
    private long lastExcuteTime;

    /**
     * 初始化
     */
    public PermormanceSolution() {

        try{
            // Any failure is swallowed, leaving the gap at 0 so the model never runs.
            fetchTaskConfig();
        }catch(Throwable e){

        }

    }

    @Override
    public void onPrepare() {

    }

    /**
     * 是否可以运行
     */
    public boolean runnable() {

        // With a gap of 60000, a last run at 1000000 and now at 1070000, the difference of 70000
        // exceeds the gap, so the run is allowed and the time is stamped; an immediate second call
        // returns false.
        if(modelExcuteGap > 0 && (System.currentTimeMillis() - lastExcuteTime) > modelExcuteGap) {
            lastExcuteTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * 执行完成后的回调，这里返回执行模型的结果，如果需要上报的话也在这里上报
     */
    public void onFinish(Map<String, Object> result) {

        try{
            Map<String,String> utParams = new HashMap<String,String>();
            // The raw result is serialized first so that both the success and the error events
            // carry it.
            utParams.put("result", JSON.toJSONString(result));
            // 分析结果
            if(result != null) {
                // A value under "result" that is not a HashMap throws ClassCastException, which is
                // caught below, so no event is sent at all.
                HashMap<String,Object> data =(HashMap<String,Object>) result.get("result");
                if(data != null) {
                    JSONArray pages = (JSONArray)data.get("pagesStratey");
                    if(pages != null) {
                        // The array is serialized back to text so it can be parsed into typed
                        // strategy objects.
                        List<PerformanceStrategyData.PagesStrategy> pagesStrategys = JSONArray.parseArray(pages.toJSONString(),PerformanceStrategyData.PagesStrategy.class);
                        // 刷新数据
                        PerformanceXStrategyCenter.addStrategyData(pagesStrategys);
                        utParams.put("data", JSON.toJSONString(pages));
                        DataTrack.getInstance().customEvent("", "performanceXSolutionSuccess", utParams);
                        // Returning here keeps the error event from also firing.
                        return;
                    }
                }
            }

            // Reached when the result, its "result" entry or "pagesStratey" is null.
            DataTrack.getInstance().customEvent("", "performanceXSolutionError", utParams);
        }catch(Exception e){

        }
    }

    /**
     * 执行模型需要的参数
     */
    public HashMap<String, Object> getInput() {
        HashMap<String, Object> input = new HashMap<String,Object>();
        // The prefetch config is serialized at call time, so each run sees the current data.
        input.put("launchPrefetchList", JSON.toJSONString(PerformanceXStrategyCenter.urlConfigData));
        input.put("deviceLevel", AliHardware.getDeviceLevel());
        return input;
    }

    /**
     * 数据驱动模型的名字
     */
    public String getName() {
        // Also used as the key when the event config is registered in fetchTaskConfig.
        return "cbu_PerformanceXSolution";
    }

    /**
     * 拉取Spacex的任务配置
     */
    private void fetchTaskConfig() {
        try{
            JSONObject config = (JSONObject)SpacexServiceSupport.instance().getData("com.alibaba.wireless.performancex", "performancex_config_android");
            // A missing config or missing performancexConfig throws here, so the gap stays 0 and
            // the event config is not registered.
            modelExcuteGap = config.getJSONObject("performancexConfig").getLong("modelExecuteGap");

            if(config.getJSONObject("performancexEventConfig") != null) {
                AlmeLor.getInstance().registerConfig(config.getJSONObject("performancexEventConfig").toJSONString(),getName());
            }
        }catch(Throwable e){

        }
    }



}
