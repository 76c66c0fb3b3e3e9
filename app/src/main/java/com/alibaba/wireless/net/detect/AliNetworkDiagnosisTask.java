/*
 * Collects the results of one network diagnosis run and turns them into start, progress and finish
 * callbacks for a subclass. The manager hands diagnosisCallback to the detector, which sends JSON
 * messages that are a start marker, a finish marker or one item's result. Item results are stored
 * in diagnosisResult under a key chosen by their type or host. Progress is the number of handled
 * messages over the expected step count, which the constructor sizes from the configured hosts.
 * The flags, counters and result object are shared by every message of the run.
 */
package com.alibaba.wireless.net.detect;

import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

/**
 * 外部调用网络诊断的入口类，开启诊断后会经历：AliPrireRexManager.startDiagnosisTask() ->
 * AliNetExceptionDetector -> AliNetworkDiagnosisTask
 */
public abstract class AliNetworkDiagnosisTask {

    public static final String ERROR_TYPE_DISABLED = "DIAGNOSIS_DISABLED";

    // 判断一次网络诊断是否经历过start/finish状态，保证只调用一次回调方法
    private boolean hasStarted = false;
    /**
     * If a second start or finish message arrives, its flag is already set, so it falls through to
     * item handling and is filed by its "type" like any other message.
     */
    private boolean hasFinished = false;
    // 诊断结果，按诊断项记录
    private final JSONObject diagnosisResult = new JSONObject();

    /**
     * 网络诊断回调接口类，每个诊断项完成后会收到一条回调
     */
    INetworkDiagnosisCallback diagnosisCallback = new INetworkDiagnosisCallback() {
        @Override
        public void onNetworkDiagnosisFinished(JSONObject result) {
            if (result == null) {
                return;
            }

            JSONObject extra = result;
            // For {"isStart":true}, the first time this runs onStart and reports progress 0, then
            // returns without storing anything.
            if (extra.getBooleanValue("isStart") && !hasStarted) {
                onStart();
                updateProgress();
                hasStarted = true;
                return;
            } else if (extra.getBooleanValue("isFinish") && !hasFinished) {
                hasFinished = true;
                updateProgress();
                // The same diagnosisResult object is passed out, so the subclass receives every
                // item recorded so far.
                AliNetworkDiagnosisTask.this.onFinish(diagnosisResult);
                return;
            }

            String testItem = extra.getString("type");
            // extra is the same object as result, so this also strips the finish flag from the
            // caller's JSON before it is stored.
            extra.remove("isFinish");
            if ("networkInfo".equals(testItem) || "localDetect".equals(testItem)) {
                // 本地网络信息与本地检测结果按类型直接记录
                diagnosisResult.put(testItem, extra);
                updateProgress();
            } else if ("internetDetect".equals(testItem)) {
                String host = extra.getString("host");
                // Hosts are compared in this order against the config at callback time, so if two
                // configured hosts are equal the first match wins; an unmatched host is neither
                // stored nor counted toward progress.
                if(Objects.equals(host, AliPrireRexConfig.getMTOPHost())) {
                    diagnosisResult.put("mtopDetect", extra);
                    updateProgress();
                } else if (Objects.equals(host, AliPrireRexConfig.getCDNHost())) {
                    diagnosisResult.put("cdnDetect", extra);
                    updateProgress();
                } else if (Objects.equals(host, AliPrireRexConfig.getCDNHostExt())) {
                    diagnosisResult.put("cdnExtDetect", extra);
                    updateProgress();
                } else if (Objects.equals(host, AliPrireRexConfig.getACCSHost())) {
                    diagnosisResult.put("accsDetect", extra);
                    updateProgress();
                } else if (Objects.equals(host, getBizHost())) {
                    diagnosisResult.put("bizDetect", extra);
                    updateProgress();
                }
            }
        }
    };

    /**
     * The base of 4 covers local network info, local quality, MTOP and CDN; the constructor adds
     * optional steps.
     */
    private int totalStepCount = 4; // 全部诊断项总数
    /**
     * Kept as float so the division in updateProgress is not integer division.
     */
    private float currentStepCount = 0; // 已完成检测项数

    /**
     * getBizHost is called here, from the base constructor, so an override must not rely on
     * subclass fields that are not yet initialised.
     */
    public AliNetworkDiagnosisTask() {
        // 默认添加 本地网络信息、本地网络质量、MTOP域名、CDN域名
        // 获取external host
        if(AliPrireRexConfig.getCDNHostExt() != null) {
            totalStepCount += 1;
        }
        if(AliPrireRexConfig.getACCSHost() != null) {
            totalStepCount += 1;
        }
        if(getBizHost() != null) {
            totalStepCount += 1; // 业务域名
        }
    }

    /**
     * Returning null leaves out the business-host step; the manager passes this same value to the
     * detector.
     */
    public String getBizHost() {
        return null;
    }

    /**
     * 更新诊断进度
     */
    private void updateProgress() {
        if (hasFinished) {
            onProgress(100);
        } else {
            // With 4 steps: the start message gives 0, the three items after it give 25, 50 and
            // 75, the fourth gives 100 and is capped to 98, and finish reports 100.
            int progress = (int) (currentStepCount / totalStepCount * 100);
            progress = progress >= 0 ? progress : 0;
            onProgress(progress > 98 ? 98 : progress); // 最多报98%
        }
        // The counter advances after each report, so a report reflects the steps that came before
        // it.
        currentStepCount++;
    }

    /**
     * 回调方法，网络诊断已开始
     */
    public void onStart() {
    }

    /**
     * 回调方法，网络诊断进度变化
     * @param percentage 全局网络诊断进度，最大100
     */
    public void onProgress(int percentage) {
    }

    /**
     * 回调方法，网络诊断已结束
     */
    public abstract void onFinish(JSONObject result);

    /**
     * 回调方法，网络诊断已失败
     * @param msg 失败原因
     */
    public abstract void onError(String msg);

}
