/*
 * Handles the end of a V4 full experiment file download. On success it parses the file on a
 * background thread and, if the file's signature differs from the local one, saves the groups,
 * version and signature to the decision service. Failures are only logged and reported. Download
 * errors go to the base class alone.
 */
package com.alibaba.evo.internal.downloader;

import android.text.TextUtils;

import com.alibaba.ut.abtest.internal.ABContext;
import com.alibaba.ut.abtest.internal.bucketing.ExperimentBuilder;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentResponseData;
import com.alibaba.ut.abtest.internal.util.LogUtils;
import com.alibaba.ut.abtest.internal.util.TaskExecutor;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 实验数据下载成功监听器.V4
 *
 *
 */
public class ExperimentFileV4DownloadListener extends BaseDownloadListener {
    private static final String TAG = "ExperimentFileV4DownloadListener";

    /**
     * 期望的目标版本
     */
    private long expVersion;

    static {
        Dog.watch(97, "com.taobao.android:ut-abtest");
    }

    public ExperimentFileV4DownloadListener(long expVersion) {
        this.expVersion = expVersion;
    }

    @Override
    public void onDownloadFinish(String cdnUrl, final String filePath) {
        super.onDownloadFinish(cdnUrl, filePath);

        // Parsing runs as a background task, so onDownloadFinish returns before the data is read
        // or saved.
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    ExperimentResponseData responseData = ExperimentBuilder.createExperimentResponseData(filePath);
                    // A null parse result means the file could not be turned into response data;
                    // it is reported with the file path and nothing is saved.
                    if (responseData == null) {
                        LogUtils.logDAndReport(TAG, "【实验数据V4】数据解析错误，文件地址：" + filePath);
                        return;
                    }
                    // 签名与本地相同，说明数据未变化
                    if (TextUtils.equals(responseData.sign, ABContext.getInstance().getDecisionService().getExperimentDataSignature())) {
                        LogUtils.logDAndReport(TAG, "【实验数据V4】数据未发现变化，本地版本：" + responseData.version + "，本地签名：" + responseData.sign);
                        return;
                    }
                    // A null parse result and an equal signature both return early, so only
                    // parseable data with a new signature reaches this save.
                    ABContext.getInstance().getDecisionService().saveExperiments(responseData.groups, responseData.version, responseData.sign);
                } catch (Throwable t) {
                    // Errors are only logged and reported; this listener changes no stored state
                    // on failure.
                    LogUtils.logEAndReport(TAG, "解析实验文件过程中出现错误，" + t.getMessage(), t);
                }
            }
        });
    }

    @Override
    public String getLogType() {
        return "实验数据";
    }

    @Override
    public String getMonitorType() {
        return "ExperimentV4";
    }
}
