/*
 * Turns the JSON events delivered to callback into one merged result and a 0–100 progress value
 * for a subclass. A start event calls onDiagnosisStarted. Each detection event is stored under a
 * key chosen from its "type" and, for internet probes, from which configured host it names. A
 * finish event reports 100 and passes the merged result to onDiagnosisFinished. The started and
 * finished flags let each of those two events act at most once.
 */
package com.alibaba.wireless.net.detect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

/**
 * diagnosis reporter
 *
 */
public abstract class DiagnosisReporter {

    public final INetworkDiagnosisCallback callback = new INetworkDiagnosisCallback() {
        @Override
        public final void onNetworkDiagnosisFinished(JSONObject result) {
            if (result == null) {
                return;
            }

            // The start event reports 0 percent, because progress is still 0, and moves the
            // counter to 1.
            if (result.getBooleanValue("isStart") && !started) {
                onDiagnosisStarted();
                updateProgress();
                started = true;
            } else if (result.getBooleanValue("isFinish") && !finished) {
                finished = true;
                updateProgress();
                onDiagnosisFinished(DiagnosisReporter.this.result);
            } else {
                String type = result.getString("type");

                // Removes the isFinish flag from the event before it is stored in the merged
                // result.
                result.remove("isFinish");

                if ("networkInfo".equals(type) || "localDetect".equals(type)) {
                    DiagnosisReporter.this.result.put(type, result);
                    updateProgress();
                } else if ("internetDetect".equals(type)) {
                    String host = result.getString("host");

                    // Hosts are tested in this order and the first match wins, so a biz host equal
                    // to a configured host is filed under that earlier key. Events naming any
                    // other host are dropped without advancing progress.
                    if (Objects.equals(host, DiagnosisConfig.getMtopHost())) {
                        DiagnosisReporter.this.result.put("mtopDetect", result);
                        updateProgress();
                    } else if (Objects.equals(host, DiagnosisConfig.getCdnHost())) {
                        DiagnosisReporter.this.result.put("cdnDetect", result);
                        updateProgress();
                    } else if (Objects.equals(host, DiagnosisConfig.getCdnExtHost())) {
                        DiagnosisReporter.this.result.put("cdnExtDetect", result);
                        updateProgress();
                    } else if (Objects.equals(host, DiagnosisConfig.getAccsHost())) {
                        DiagnosisReporter.this.result.put("accsDetect", result);
                        updateProgress();
                    } else if (Objects.equals(host, getBizHost())) {
                        DiagnosisReporter.this.result.put("bizDetect", result);
                        updateProgress();
                    }
                }
            }
        }
    };
    public boolean started = false;
    public boolean finished = false;
    public final JSONObject result = new JSONObject();

    /**
     * Four base steps: network info, local detect, mtop probe and CDN probe. The constructor adds
     * one for each optional host that is set.
     */
    public int totalSteps = 4;

    public float progress = 0;

    /**
     * getBizHost runs here, before subclass field initializers, so an override must not depend on
     * the subclass's own instance fields.
     */
    public DiagnosisReporter() {
        if (DiagnosisConfig.getCdnExtHost() != null) {
            totalSteps += 1;
        }
        if (DiagnosisConfig.getAccsHost() != null) {
            totalSteps += 1;
        }
        if (getBizHost() != null) {
            totalSteps += 1;
        }
    }

    /**
     * 获取业务Host
     *
     */
    @Nullable
    public String getBizHost() {
        return null;
    }

    private void updateProgress() {
        if (finished) {
            reportProgress(100);
        } else {
            // With totalSteps 4, successive calls report 0, 25, 50 and 75. The next call computes
            // 100, which is capped to 98, so only the finish event reports 100.
            int percent = (int) (progress / totalSteps * 100);
            percent = percent < 0 ? 0 : percent;
            percent = percent > 98 ? 98 : percent;

            reportProgress(percent);
        }

        progress++;
    }

    /**
     * called when diagnosis begins
     *
     */
    public void onDiagnosisStarted() {}

    /**
     * called when diagnosis finished
     *
     */
    public abstract void onDiagnosisFinished(@NonNull JSONObject result);

    /**
     * 0~100
     *
     */
    public void reportProgress(int progress) {}
}
